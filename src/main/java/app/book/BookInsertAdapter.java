package app.book;

import androidx.room.RoomDatabase;
import androidx.room.h_2;
import model.BookInfo;
import w0.f_2;

/**
 * Maps a BookInfo onto the positional placeholders of the INSERT OR REPLACE in c().
 */
public final class BookInsertAdapter extends h_2 {
   public BookInsertAdapter(RoomDatabase database) {
      super(database, 1);
   }

   /**
    * Column order here fixes every position used in e(): 36 columns and 36 placeholders, with vert
    * last, although BookInfo's constructor takes vert sixth. A new column needs a placeholder and
    * a bind at the matching position.
    */
   @Override
   public final String c() {
      return "INSERT OR REPLACE INTO `book` (`bookId`,`name`,`chapterCount`,`authorName`,`authorId`,`caption`,`shortCaption`,`category`,`subcategory`,`lastChapterId`,`lastChapterTitle`,`chapterUpdateTime`,`voteNumber`,`readNumber`,`status`,`label`,`tags`,`wordCount`,`sectionId`,`entireSubscribe`,`bookUpdateTime`,`chapterLatestUpdate`,`evaluation`,`bookUpdateState`,`score`,`bookTag`,`createTime`,`copyright`,`isOriginal`,`ageClass`,`authorHomeLink`,`totalPv`,`vipBookLabel`,`bookVip`,`isVipPreempt`,`vert`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public final void e(f_2 statement, Object entity) {
      // entity must be a BookInfo; any other type throws ClassCastException.
      BookInfo book = (BookInfo)entity;
      statement.m(1, (long)book.bookId);
      // Each nullable text field takes u when null and f otherwise, so f never receives null here.
      if (book.name == null) {
         statement.u(2);
      } else {
         statement.f(2, book.name);
      }

      statement.m(3, (long)book.chapterCount);
      if (book.authorName == null) {
         statement.u(4);
      } else {
         statement.f(4, book.authorName);
      }

      statement.m(5, (long)book.authorId);
      if (book.caption == null) {
         statement.u(6);
      } else {
         statement.f(6, book.caption);
      }

      if (book.shortCaption == null) {
         statement.u(7);
      } else {
         statement.f(7, book.shortCaption);
      }

      if (book.category == null) {
         statement.u(8);
      } else {
         statement.f(8, book.category);
      }

      if (book.subcategory == null) {
         statement.u(9);
      } else {
         statement.f(9, book.subcategory);
      }

      statement.m(10, (long)book.lastChapterId);
      if (book.lastChapterTitle == null) {
         statement.u(11);
      } else {
         statement.f(11, book.lastChapterTitle);
      }

      statement.m(12, book.chapterUpdateTime);
      statement.m(13, (long)book.voteNumber);
      statement.m(14, (long)book.readNumber);
      statement.m(15, (long)book.status);
      if (book.label == null) {
         statement.u(16);
      } else {
         statement.f(16, book.label);
      }

      if (book.tags == null) {
         statement.u(17);
      } else {
         statement.f(17, book.tags);
      }

      statement.m(18, (long)book.wordCount);
      statement.m(19, (long)book.sectionId);
      // Booleans are written as 1 or 0, which the DAO reads back as != 0.
      byte flag;
      if (book.entireSubscribe) {
         flag = 1;
      } else {
         flag = 0;
      }

      statement.m(20, (long)flag);
      statement.m(21, book.bookUpdateTime);
      statement.m(22, book.chapterLatestUpdate);
      if (book.evaluation == null) {
         statement.u(23);
      } else {
         statement.f(23, book.evaluation);
      }

      if (book.bookUpdateState) {
         flag = 1;
      } else {
         flag = 0;
      }

      statement.m(24, (long)flag);
      // score is widened from float to double.
      statement.h(25, (double)book.score);
      if (book.bookTag == null) {
         statement.u(26);
      } else {
         statement.f(26, book.bookTag);
      }

      statement.m(27, book.createTime);
      if (book.copyright == null) {
         statement.u(28);
      } else {
         statement.f(28, book.copyright);
      }

      statement.m(29, (long)book.isOriginal);
      if (book.ageClass == null) {
         statement.u(30);
      } else {
         statement.f(30, book.ageClass);
      }

      if (book.authorHomeLink == null) {
         statement.u(31);
      } else {
         statement.f(31, book.authorHomeLink);
      }

      if (book.totalPv == null) {
         statement.u(32);
      } else {
         statement.f(32, book.totalPv);
      }

      statement.m(33, (long)book.vipBookLabel);
      statement.m(34, (long)book.bookVip);
      statement.m(35, (long)book.isVipPreempt);
      // A null vert and a vert whose value is null both take u(36), so both read back as a null
      // vert.
      if (book.vert != null) {
         if (book.vert.value == null) {
            statement.u(36);
         } else {
            statement.f(36, book.vert.value);
         }
      } else {
         statement.u(36);
      }

   }
}
