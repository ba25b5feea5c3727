package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.constraintlayout.core.parser.b_2;
import androidx.room.RoomDatabase;
import androidx.room.w_2;
import model.BookInfo;
import model.BookVert;
import util.ImageLoader;
import w0.f_2;

import java.util.ArrayList;

/**
 * Book table access. Every write calls c() before the work and l() in a finally block; q() is
 * reached only when the work returns normally.
 */
public final class BookDao extends AbstractSyncDao {
   public final RoomDatabase __db;

   public final BookInsertAdapter insertAdapter;

   public final UpdateChapterInfoStatement updateChapterInfoStatement;

   public final ResetUpdatingStatement resetUpdatingStatement;

   public final SetUpdatingStatement setUpdatingStatement;

   public BookDao(RoomDatabase database) {
      this.__db = database;
      this.insertAdapter = new BookInsertAdapter(database);
      // these statements are created but not kept
      new DeleteBookStatement(database);
      new UpdateLatestChapterStatement(database);
      this.updateChapterInfoStatement = new UpdateChapterInfoStatement(database);
      this.resetUpdatingStatement = new ResetUpdatingStatement(database);
      this.setUpdatingStatement = new SetUpdatingStatement(database);
      new ResetAllUpdatingStatement(database);
   }

   /**
    * Writes the whole BookInfo through insertAdapter's INSERT OR REPLACE, so a row that conflicts
    * on a unique key is replaced by this one in full.
    */
   @Override
   public final void updateTask(BookInfo book) {
      this.__db.b();
      this.__db.c();

      try {
         this.insertAdapter.g(book);
         this.__db.q();
      } finally {
         this.__db.l();
      }

   }

   /**
    * super.syncList runs between c() and l(), so all its writes share one bracket. If it throws,
    * q() is skipped.
    */
   @Override
   public final void syncList(ArrayList list, boolean flag) {
      this.__db.c();

      try {
         super.syncList(list, flag);
         this.__db.q();
      } finally {
         this.__db.l();
      }

   }

   /**
    * Deletes no row. It runs ResetUpdatingStatement, which sets bookUpdateState to 0 for the row
    * whose bookId equals the argument.
    */
   @Override
   public final void deleteByGroup(int bookId) {
      this.__db.b();
      f_2 statement = this.resetUpdatingStatement.a();
      // Position 1 is the only placeholder, the bookId in the WHERE clause.
      statement.m(1, (long)bookId);
      this.__db.c();

      try {
         statement.Q();
         this.__db.q();
      } finally {
         this.__db.l();
         // The d call sits in finally after l(), so it runs even when Q() throws.
         this.resetUpdatingStatement.d(statement);
      }

   }

   /**
    * Updates one book's chapter fields and copies its chapterUpdateTime into chapterLatestUpdate
    * in the same statement. A bookId with no row changes nothing.
    */
   @Override
   public final void updateStatus(int bookId, int chapterCount, int lastChapterId, String lastChapterTitle, long bookUpdateTime) {
      this.__db.b();
      f_2 statement = this.updateChapterInfoStatement.a();
      // Positions follow the placeholder order in UpdateChapterInfoStatement: 1 chapterCount, 2
      // lastChapterId, 3 lastChapterTitle, 4 bookUpdateTime, 5 bookId. Reordering that SQL means
      // renumbering these.
      statement.m(1, (long)chapterCount);
      statement.m(2, (long)lastChapterId);
      statement.f(3, lastChapterTitle);
      statement.m(4, bookUpdateTime);
      statement.m(5, (long)bookId);
      this.__db.c();

      try {
         statement.Q();
         this.__db.q();
      } finally {
         this.__db.l();
         // The d call is in finally, so it runs whether or not Q() throws.
         this.updateChapterInfoStatement.d(statement);
      }

   }

   /**
    * Returns the book with this bookId, or null when no row matches. Only the first row is read.
    */
   @Override
   public final BookInfo findTaskById(int bookId) {
      w_2 query = w_2.c(1, "select * from book where bookId=?");
      query.m(1, (long)bookId);
      this.__db.b();
      Cursor cursor = v_2.w(this.__db, query, false);
      BookInfo book;

      try {
         // Columns are looked up by name, so these reads don't depend on the column order that
         // select * yields.
         int bookIdIndex = t_2.x(cursor, "bookId");
         int nameIndex = t_2.x(cursor, "name");
         int chapterCountIndex = t_2.x(cursor, "chapterCount");
         int authorNameIndex = t_2.x(cursor, "authorName");
         int authorIdIndex = t_2.x(cursor, "authorId");
         int captionIndex = t_2.x(cursor, "caption");
         int shortCaptionIndex = t_2.x(cursor, "shortCaption");
         int categoryIndex = t_2.x(cursor, "category");
         int subcategoryIndex = t_2.x(cursor, "subcategory");
         int lastChapterIdIndex = t_2.x(cursor, "lastChapterId");
         int lastChapterTitleIndex = t_2.x(cursor, "lastChapterTitle");
         int chapterUpdateTimeIndex = t_2.x(cursor, "chapterUpdateTime");
         int voteNumberIndex = t_2.x(cursor, "voteNumber");
         int readNumberIndex = t_2.x(cursor, "readNumber");
         int statusIndex = t_2.x(cursor, "status");
         int labelIndex = t_2.x(cursor, "label");
         int tagsIndex = t_2.x(cursor, "tags");
         int wordCountIndex = t_2.x(cursor, "wordCount");
         int sectionIdIndex = t_2.x(cursor, "sectionId");
         int entireSubscribeIndex = t_2.x(cursor, "entireSubscribe");
         int bookUpdateTimeIndex = t_2.x(cursor, "bookUpdateTime");
         int chapterLatestUpdateIndex = t_2.x(cursor, "chapterLatestUpdate");
         int evaluationIndex = t_2.x(cursor, "evaluation");
         int bookUpdateStateIndex = t_2.x(cursor, "bookUpdateState");
         int scoreIndex = t_2.x(cursor, "score");
         int bookTagIndex = t_2.x(cursor, "bookTag");
         int createTimeIndex = t_2.x(cursor, "createTime");
         int copyrightIndex = t_2.x(cursor, "copyright");
         int isOriginalIndex = t_2.x(cursor, "isOriginal");
         int ageClassIndex = t_2.x(cursor, "ageClass");
         int authorHomeLinkIndex = t_2.x(cursor, "authorHomeLink");
         int totalPvIndex = t_2.x(cursor, "totalPv");
         int vipBookLabelIndex = t_2.x(cursor, "vipBookLabel");
         int bookVipIndex = t_2.x(cursor, "bookVip");
         int isVipPreemptIndex = t_2.x(cursor, "isVipPreempt");
         int vertIndex = t_2.x(cursor, "vert");
         // Stays null when the cursor has no row.
         book = null;
         if (cursor.moveToFirst()) {
            int id = cursor.getInt(bookIdIndex);
            // Text columns are checked with isNull first, so SQL NULL stays Java null and not a
            // string.
            String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
            int chapterCount = cursor.getInt(chapterCountIndex);
            String authorName = cursor.isNull(authorNameIndex) ? null : cursor.getString(authorNameIndex);
            int authorId = cursor.getInt(authorIdIndex);
            String caption = cursor.isNull(captionIndex) ? null : cursor.getString(captionIndex);
            String shortCaption = cursor.isNull(shortCaptionIndex) ? null : cursor.getString(shortCaptionIndex);
            String category = cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex);
            String subcategory = cursor.isNull(subcategoryIndex) ? null : cursor.getString(subcategoryIndex);
            int lastChapterId = cursor.getInt(lastChapterIdIndex);
            String lastChapterTitle = cursor.isNull(lastChapterTitleIndex) ? null : cursor.getString(lastChapterTitleIndex);
            long chapterUpdateTime = cursor.getLong(chapterUpdateTimeIndex);
            int voteNumber = cursor.getInt(voteNumberIndex);
            int readNumber = cursor.getInt(readNumberIndex);
            int status = cursor.getInt(statusIndex);
            String label = cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex);
            String tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
            int wordCount = cursor.getInt(wordCountIndex);
            int sectionId = cursor.getInt(sectionIdIndex);
            // Flags are stored as integers, and any non-zero value reads as true.
            boolean entireSubscribe = cursor.getInt(entireSubscribeIndex) != 0;
            long bookUpdateTime = cursor.getLong(bookUpdateTimeIndex);
            long chapterLatestUpdate = cursor.getLong(chapterLatestUpdateIndex);
            String evaluation = cursor.isNull(evaluationIndex) ? null : cursor.getString(evaluationIndex);
            boolean bookUpdateState = cursor.getInt(bookUpdateStateIndex) != 0;
            float score = cursor.getFloat(scoreIndex);
            String bookTag = cursor.isNull(bookTagIndex) ? null : cursor.getString(bookTagIndex);
            long createTime = cursor.getLong(createTimeIndex);
            String copyright = cursor.isNull(copyrightIndex) ? null : cursor.getString(copyrightIndex);
            int isOriginal = cursor.getInt(isOriginalIndex);
            String ageClass = cursor.isNull(ageClassIndex) ? null : cursor.getString(ageClassIndex);
            String authorHomeLink = cursor.isNull(authorHomeLinkIndex) ? null : cursor.getString(authorHomeLinkIndex);
            String totalPv = cursor.isNull(totalPvIndex) ? null : cursor.getString(totalPvIndex);
            int vipBookLabel = cursor.getInt(vipBookLabelIndex);
            int bookVip = cursor.getInt(bookVipIndex);
            int isVipPreempt = cursor.getInt(isVipPreemptIndex);
            BookVert vert;
            // A NULL vert column gives a null BookVert. Otherwise the text is wrapped in a new
            // BookVert.
            if (!cursor.isNull(vertIndex)) {
               String vertValue = !cursor.isNull(vertIndex) ? cursor.getString(vertIndex) : null;
               vert = new BookVert(vertValue);
            } else {
               vert = null;
            }

            book = new BookInfo(id, name, chapterCount, authorName, authorId, vert, caption, shortCaption, category, subcategory, lastChapterId, lastChapterTitle, chapterUpdateTime, voteNumber, readNumber, status, label, tags, wordCount, sectionId, entireSubscribe, bookUpdateTime, chapterLatestUpdate, evaluation, bookUpdateState, score, bookTag, createTime, copyright, isOriginal, ageClass, authorHomeLink, totalPv, vipBookLabel, bookVip, isVipPreempt);
         }
      } finally {
         // Runs even when mapping a row throws, so the cursor is always closed and e() always
         // called.
         cursor.close();
         query.e();
      }

      return book;
   }

   /**
    * Returns the stored books whose bookId is in bookIds. Without ORDER BY the order is the
    * cursor's, not the argument's. Ids with no row are left out, and a repeated id still matches
    * its row once.
    */
   @Override
   public final ArrayList findByIds(int[] bookIds) {
      StringBuilder builder = b_2.e("select * from book where bookId in (");
      int count = bookIds.length;
      // one placeholder per id
      ImageLoader.appendPlaceholders(count, builder);
      w_2 query = w_2.c(count + 0, builder.append(")").toString());
      // Placeholders count from 1. For bookIds {7, 9}, 7 goes to position 1 and 9 to position 2.
      int argIndex = 1;

      for (int bookId : bookIds) {
         query.m(argIndex, (long)bookId);
         argIndex++;
      }

      this.__db.b();
      Cursor cursor = v_2.w(this.__db, query, false);
      ArrayList list;

      try {
         int bookIdIndex = t_2.x(cursor, "bookId");
         int nameIndex = t_2.x(cursor, "name");
         int chapterCountIndex = t_2.x(cursor, "chapterCount");
         int authorNameIndex = t_2.x(cursor, "authorName");
         int authorIdIndex = t_2.x(cursor, "authorId");
         int captionIndex = t_2.x(cursor, "caption");
         int shortCaptionIndex = t_2.x(cursor, "shortCaption");
         int categoryIndex = t_2.x(cursor, "category");
         int subcategoryIndex = t_2.x(cursor, "subcategory");
         int lastChapterIdIndex = t_2.x(cursor, "lastChapterId");
         int lastChapterTitleIndex = t_2.x(cursor, "lastChapterTitle");
         int chapterUpdateTimeIndex = t_2.x(cursor, "chapterUpdateTime");
         int voteNumberIndex = t_2.x(cursor, "voteNumber");
         int readNumberIndex = t_2.x(cursor, "readNumber");
         int statusIndex = t_2.x(cursor, "status");
         int labelIndex = t_2.x(cursor, "label");
         int tagsIndex = t_2.x(cursor, "tags");
         int wordCountIndex = t_2.x(cursor, "wordCount");
         int sectionIdIndex = t_2.x(cursor, "sectionId");
         int entireSubscribeIndex = t_2.x(cursor, "entireSubscribe");
         int bookUpdateTimeIndex = t_2.x(cursor, "bookUpdateTime");
         int chapterLatestUpdateIndex = t_2.x(cursor, "chapterLatestUpdate");
         int evaluationIndex = t_2.x(cursor, "evaluation");
         int bookUpdateStateIndex = t_2.x(cursor, "bookUpdateState");
         int scoreIndex = t_2.x(cursor, "score");
         int bookTagIndex = t_2.x(cursor, "bookTag");
         int createTimeIndex = t_2.x(cursor, "createTime");
         int copyrightIndex = t_2.x(cursor, "copyright");
         int isOriginalIndex = t_2.x(cursor, "isOriginal");
         int ageClassIndex = t_2.x(cursor, "ageClass");
         int authorHomeLinkIndex = t_2.x(cursor, "authorHomeLink");
         int totalPvIndex = t_2.x(cursor, "totalPv");
         int vipBookLabelIndex = t_2.x(cursor, "vipBookLabel");
         int bookVipIndex = t_2.x(cursor, "bookVip");
         int isVipPreemptIndex = t_2.x(cursor, "isVipPreempt");
         int vertIndex = t_2.x(cursor, "vert");
         // Sized to the row count, so adding rows never grows the list.
         list = new ArrayList(cursor.getCount());

         // Each row is mapped field by field the same way as in findTaskById.
         while(cursor.moveToNext()) {
            int id = cursor.getInt(bookIdIndex);
            String vertValue = null;
            String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
            int chapterCount = cursor.getInt(chapterCountIndex);
            String authorName = cursor.isNull(authorNameIndex) ? null : cursor.getString(authorNameIndex);
            int authorId = cursor.getInt(authorIdIndex);
            String caption = cursor.isNull(captionIndex) ? null : cursor.getString(captionIndex);
            String shortCaption = cursor.isNull(shortCaptionIndex) ? null : cursor.getString(shortCaptionIndex);
            String category = cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex);
            String subcategory = cursor.isNull(subcategoryIndex) ? null : cursor.getString(subcategoryIndex);
            int lastChapterId = cursor.getInt(lastChapterIdIndex);
            String lastChapterTitle = cursor.isNull(lastChapterTitleIndex) ? null : cursor.getString(lastChapterTitleIndex);
            long chapterUpdateTime = cursor.getLong(chapterUpdateTimeIndex);
            int voteNumber = cursor.getInt(voteNumberIndex);
            int readNumber = cursor.getInt(readNumberIndex);
            int status = cursor.getInt(statusIndex);
            String label = cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex);
            String tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
            int wordCount = cursor.getInt(wordCountIndex);
            int sectionId = cursor.getInt(sectionIdIndex);
            boolean entireSubscribe = cursor.getInt(entireSubscribeIndex) != 0;
            long bookUpdateTime = cursor.getLong(bookUpdateTimeIndex);
            long chapterLatestUpdate = cursor.getLong(chapterLatestUpdateIndex);
            String evaluation = cursor.isNull(evaluationIndex) ? null : cursor.getString(evaluationIndex);
            boolean bookUpdateState = cursor.getInt(bookUpdateStateIndex) != 0;
            float score = cursor.getFloat(scoreIndex);
            String bookTag = cursor.isNull(bookTagIndex) ? null : cursor.getString(bookTagIndex);
            long createTime = cursor.getLong(createTimeIndex);
            String copyright = cursor.isNull(copyrightIndex) ? null : cursor.getString(copyrightIndex);
            int isOriginal = cursor.getInt(isOriginalIndex);
            String ageClass = cursor.isNull(ageClassIndex) ? null : cursor.getString(ageClassIndex);
            String authorHomeLink = cursor.isNull(authorHomeLinkIndex) ? null : cursor.getString(authorHomeLinkIndex);
            String totalPv = cursor.isNull(totalPvIndex) ? null : cursor.getString(totalPvIndex);
            int vipBookLabel = cursor.getInt(vipBookLabelIndex);
            int bookVip = cursor.getInt(bookVipIndex);
            int isVipPreempt = cursor.getInt(isVipPreemptIndex);
            BookVert vert;
            if (!cursor.isNull(vertIndex)) {
               if (!cursor.isNull(vertIndex)) {
                  vertValue = cursor.getString(vertIndex);
               }

               vert = new BookVert(vertValue);
            } else {
               vert = null;
            }

            list.add(new BookInfo(id, name, chapterCount, authorName, authorId, vert, caption, shortCaption, category, subcategory, lastChapterId, lastChapterTitle, chapterUpdateTime, voteNumber, readNumber, status, label, tags, wordCount, sectionId, entireSubscribe, bookUpdateTime, chapterLatestUpdate, evaluation, bookUpdateState, score, bookTag, createTime, copyright, isOriginal, ageClass, authorHomeLink, totalPv, vipBookLabel, bookVip, isVipPreempt));
         }
      } finally {
         // Runs even when mapping throws, so the cursor is closed and e() called on every path.
         cursor.close();
         query.e();
      }

      return list;
   }

   /**
    * Removes no row. It sets bookUpdateState to 1 for the row with this bookId.
    */
   @Override
   public final void removeById(int bookId) {
      this.__db.b();
      f_2 statement = this.setUpdatingStatement.a();
      statement.m(1, (long)bookId);
      this.__db.c();

      try {
         statement.Q();
         this.__db.q();
      } finally {
         this.__db.l();
         this.setUpdatingStatement.d(statement);
      }

   }
}
