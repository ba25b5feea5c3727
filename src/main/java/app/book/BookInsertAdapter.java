/*
 * Turns one BookEntity into the parameters of an INSERT OR REPLACE into the book table for Room's
 * EntityInsertionAdapter. Room compiles the SQL from createQuery() into a shared statement, then
 * calls bind() for each entity before executing it. bind() fills positions 1 to 36 in the column
 * order of that SQL. Absent strings and an absent vert become SQL NULL, booleans become 1 or 0,
 * and the float score is widened to double, matching what BookDao reads back from the same
 * columns.
 */
package app.book;

import androidx.room.RoomDatabase;
import entity.BookEntity;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Maps a BookEntity onto the positional placeholders of the INSERT OR REPLACE in createQuery().
 */
public final class BookInsertAdapter extends androidx.room.EntityInsertionAdapter {
   /**
    * Only hands the database to EntityInsertionAdapter, which compiles createQuery()'s SQL when
    * its statement is first acquired.
    */
   public BookInsertAdapter(RoomDatabase database) {
      super(database);
   }

   /**
    * Column order here fixes every position used in bind(): 36 columns and 36 placeholders, with vert
    * last, although BookEntity's constructor takes vert sixth. A new column needs a placeholder and
    * a bind at the matching position.
    */
   @Override
   public final String createQuery() {
      return "INSERT OR REPLACE INTO `book` (`bookId`,`name`,`chapterCount`,`authorName`,`authorId`,`caption`,`shortCaption`,`category`,`subcategory`,`lastChapterId`,`lastChapterTitle`,`chapterUpdateTime`,`voteNumber`,`readNumber`,`status`,`label`,`tags`,`wordCount`,`sectionId`,`entireSubscribe`,`bookUpdateTime`,`chapterLatestUpdate`,`evaluation`,`bookUpdateState`,`score`,`bookTag`,`createTime`,`copyright`,`isOriginal`,`ageClass`,`authorHomeLink`,`totalPv`,`vipBookLabel`,`bookVip`,`isVipPreempt`,`vert`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      // entity must be a BookEntity; any other type throws ClassCastException.
      BookEntity book = (BookEntity)entity;
      // Integer fields are widened to long because bindLong is the only integer bind on
      // SupportSQLiteStatement; the value itself is unchanged.
      statement.bindLong(1, (long)book.bookId);
      // Every nullable string takes this same shape: a null field calls bindNull at its position
      // and a non-null field calls bindString, so no null String reaches bindString.
      if (book.name == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, book.name);
      }

      statement.bindLong(3, (long)book.chapterCount);
      if (book.authorName == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, book.authorName);
      }

      statement.bindLong(5, (long)book.authorId);
      if (book.caption == null) {
         statement.bindNull(6);
      } else {
         statement.bindString(6, book.caption);
      }

      if (book.shortCaption == null) {
         statement.bindNull(7);
      } else {
         statement.bindString(7, book.shortCaption);
      }

      if (book.category == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, book.category);
      }

      if (book.subcategory == null) {
         statement.bindNull(9);
      } else {
         statement.bindString(9, book.subcategory);
      }

      statement.bindLong(10, (long)book.lastChapterId);
      if (book.lastChapterTitle == null) {
         statement.bindNull(11);
      } else {
         statement.bindString(11, book.lastChapterTitle);
      }

      statement.bindLong(12, book.chapterUpdateTime);
      statement.bindLong(13, (long)book.voteNumber);
      statement.bindLong(14, (long)book.readNumber);
      statement.bindLong(15, (long)book.status);
      if (book.label == null) {
         statement.bindNull(16);
      } else {
         statement.bindString(16, book.label);
      }

      if (book.tags == null) {
         statement.bindNull(17);
      } else {
         statement.bindString(17, book.tags);
      }

      statement.bindLong(18, (long)book.wordCount);
      statement.bindLong(19, (long)book.sectionId);
      // flag is reused for both boolean columns, 20 and 24: true binds 1 and false binds 0, which
      // BookDao turns back into a boolean with != 0.
      byte flag;
      if (book.entireSubscribe) {
         flag = 1;
      } else {
         flag = 0;
      }

      statement.bindLong(20, (long)flag);
      statement.bindLong(21, book.bookUpdateTime);
      statement.bindLong(22, book.chapterLatestUpdate);
      if (book.evaluation == null) {
         statement.bindNull(23);
      } else {
         statement.bindString(23, book.evaluation);
      }

      if (book.bookUpdateState) {
         flag = 1;
      } else {
         flag = 0;
      }

      statement.bindLong(24, (long)flag);
      // score is widened from float to double, which is exact. Since BookDao reads it back with
      // getFloat, the stored value returns as the same float; for example 4.5f is written as 4.5
      // and read as 4.5f.
      statement.bindDouble(25, (double)book.score);
      if (book.bookTag == null) {
         statement.bindNull(26);
      } else {
         statement.bindString(26, book.bookTag);
      }

      statement.bindLong(27, book.createTime);
      if (book.copyright == null) {
         statement.bindNull(28);
      } else {
         statement.bindString(28, book.copyright);
      }

      statement.bindLong(29, (long)book.isOriginal);
      if (book.ageClass == null) {
         statement.bindNull(30);
      } else {
         statement.bindString(30, book.ageClass);
      }

      if (book.authorHomeLink == null) {
         statement.bindNull(31);
      } else {
         statement.bindString(31, book.authorHomeLink);
      }

      if (book.totalPv == null) {
         statement.bindNull(32);
      } else {
         statement.bindString(32, book.totalPv);
      }

      statement.bindLong(33, (long)book.vipBookLabel);
      statement.bindLong(34, (long)book.bookVip);
      statement.bindLong(35, (long)book.isVipPreempt);
      // A null vert and a vert whose value is null both bind NULL at position 36. Both therefore
      // read back in BookDao as a null vert, not as a BookVert holding null.
      if (book.vert != null) {
         if (book.vert.value == null) {
            statement.bindNull(36);
         } else {
            statement.bindString(36, book.vert.value);
         }
      } else {
         statement.bindNull(36);
      }

   }
}
