/*
 * Reads and writes rows of the book table through a Room database. Full-row writes go through
 * BookInsertAdapter's INSERT OR REPLACE, bulk work goes through AbstractSyncDao's syncList, and
 * single-column updates use SharedSQLiteStatement objects held in fields. Each of those statements
 * is acquired, bound, executed inside a transaction, then released. Reads build a RoomSQLiteQuery,
 * resolve every column index by name, and map each row into a BookEntity, rebuilding the nested
 * BookVert from the vert column. The adapter and statements are all built in the constructor
 * against the one RoomDatabase kept in __db, which every method then shares.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import entity.BookEntity;
import entity.BookVert;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

/**
 * Book table access. Every write calls beginTransaction() before the work and endTransaction() in a finally block; setTransactionSuccessful() is
 * reached only when the work returns normally.
 */
public final class BookDao extends AbstractSyncDao {
   /**
    * Database behind every statement, adapter and query in this class; it also supplies the
    * transaction calls that bracket each write.
    */
   public final RoomDatabase __db;

   /**
    * Shared by every updateTask call; its SQL comes from BookInsertAdapter.createQuery(), and
    * bind() fills the 36 positions from a BookEntity.
    */
   public final BookInsertAdapter insertAdapter;

   /**
    * Used only by updateStatus; acquire() hands out a compiled statement, and release() must
    * follow so the same statement can be handed out again.
    */
   public final UpdateChapterInfoStatement updateChapterInfoStatement;

   /**
    * Used by deleteByGroup; its SQL sets bookUpdateState to 0 for the one bookId bound at position
    * 1.
    */
   public final ResetUpdatingStatement resetUpdatingStatement;

   /**
    * Used by removeById; its SQL sets bookUpdateState to 1 for the one bookId bound at position 1.
    */
   public final SetUpdatingStatement setUpdatingStatement;

   /**
    * Builds the adapter and every statement once, all tied to the same database; constructing them
    * runs no SQL, which happens only when a method acquires a statement and executes it.
    */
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
    * Writes the whole BookEntity through insertAdapter's INSERT OR REPLACE, so a row that conflicts
    * on a unique key is replaced by this one in full.
    */
   @Override
   public final void updateTask(BookEntity book) {
      // Room throws IllegalStateException here when a suspending transaction is open on this
      // database, so this blocking write is not mixed into one.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // insert() acquires the adapter's statement, binds book through BookInsertAdapter.bind
         // and executes it; null string fields and a missing vert are written as SQL NULL.
         this.insertAdapter.insert(book);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * super.syncList runs between beginTransaction() and endTransaction(), so all its writes share one bracket. If it throws,
    * setTransactionSuccessful() is skipped.
    */
   @Override
   public final void syncList(ArrayList list, boolean flag) {
      // The transaction opens with no assertNotSuspendingTransaction check first. If
      // super.syncList calls other write methods of this class, their begin and end pairs nest
      // inside this one, so nothing is committed before this outer endTransaction().
      this.__db.beginTransaction();

      try {
         // list and flag are passed through unchanged; this override adds only the transaction
         // bracket.
         super.syncList(list, flag);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Runs resetUpdatingStatement, which sets bookUpdateState to 0 on the row whose bookId matches.
    * The affected-row count from executeUpdateDelete() is ignored, so an id with no row changes
    * nothing and reports nothing.
    */
   @Override
   public final void deleteByGroup(int bookId) {
      this.__db.assertNotSuspendingTransaction();
      // The statement is acquired and bound before the transaction opens; position 1 is its only
      // placeholder, the bookId in the where clause.
      SupportSQLiteStatement statement = this.resetUpdatingStatement.acquire();
      statement.bindLong(1, (long)bookId);
      this.__db.beginTransaction();

      try {
         statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // The release call sits in finally after endTransaction(), so it runs even when executeUpdateDelete() throws.
         this.resetUpdatingStatement.release(statement);
      }

   }

   /**
    * Writes new chapter details for one book. The same UPDATE also copies that row's current
    * chapterUpdateTime into chapterLatestUpdate, so the stored time is moved over before
    * chapterCount and the other columns change.
    */
   @Override
   public final void updateStatus(int bookId, int chapterCount, int lastChapterId, String lastChapterTitle, long bookUpdateTime) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = this.updateChapterInfoStatement.acquire();
      // Positions follow the SQL text: 1 chapterCount, 2 lastChapterId, 3 lastChapterTitle, 4
      // bookUpdateTime, 5 bookId in the where clause. Reordering the SET list in
      // UpdateChapterInfoStatement means renumbering these binds.
      statement.bindLong(1, (long)chapterCount);
      statement.bindLong(2, (long)lastChapterId);
      // Unlike BookInsertAdapter.bind, there is no null branch here, so a null lastChapterTitle is
      // handed to bindString as is.
      statement.bindString(3, lastChapterTitle);
      statement.bindLong(4, bookUpdateTime);
      statement.bindLong(5, (long)bookId);
      this.__db.beginTransaction();

      try {
         // The affected-row count is ignored, so a bookId with no row leaves the table unchanged
         // and raises no error.
         statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // The release call is in finally, so it runs whether or not executeUpdateDelete() throws.
         this.updateChapterInfoStatement.release(statement);
      }

   }

   @Override
   public final BookEntity findTaskById(int bookId) {
      // Returns the BookEntity whose bookId matches, or null when no row matches; only the first
      // row of the cursor is read.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from book where bookId=?", 1);
      query.bindLong(1, (long)bookId);
      this.__db.assertNotSuspendingTransaction();
      // The false argument tells DBUtil.query not to copy the cursor first, so rows are read from
      // the live cursor that the finally block closes.
      Cursor cursor = DBUtil.query(this.__db, query, false);
      BookEntity book;

      try {
         // All 36 columns are looked up by name before any row is read. A table missing any one of
         // them throws IllegalArgumentException here, even when no row matches.
         int bookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int chapterCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chapterCount");
         int authorNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
         int authorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorId");
         int captionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caption");
         int shortCaptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shortCaption");
         int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
         int subcategoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subcategory");
         int lastChapterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterId");
         int lastChapterTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterTitle");
         int chapterUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chapterUpdateTime");
         int voteNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "voteNumber");
         int readNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readNumber");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
         int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
         int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
         int wordCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wordCount");
         int sectionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sectionId");
         int entireSubscribeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entireSubscribe");
         int bookUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookUpdateTime");
         int chapterLatestUpdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chapterLatestUpdate");
         int evaluationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "evaluation");
         int bookUpdateStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookUpdateState");
         int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score");
         int bookTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookTag");
         int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
         int copyrightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copyright");
         int isOriginalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isOriginal");
         int ageClassIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ageClass");
         int authorHomeLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorHomeLink");
         int totalPvIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalPv");
         int vipBookLabelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipBookLabel");
         int bookVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookVip");
         int isVipPreemptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVipPreempt");
         int vertIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vert");
         // Stays null when moveToFirst() finds no row, which is what the caller receives.
         book = null;
         if (cursor.moveToFirst()) {
            int id = cursor.getInt(bookIdIndex);
            // String columns turn SQL NULL into Java null through isNull; numeric columns are read
            // with getInt, getLong or getFloat and have no isNull check.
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
            // Booleans are stored as integers and any nonzero value reads as true. For example 1
            // or 2 gives true and 0 gives false, the inverse of the 1/0 written by
            // BookInsertAdapter.bind.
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
            // A NULL vert column gives a null BookVert; any stored string, including an empty one,
            // is wrapped in a new BookVert.
            if (!cursor.isNull(vertIndex)) {
               String vertValue = !cursor.isNull(vertIndex) ? cursor.getString(vertIndex) : null;
               vert = new BookVert(vertValue);
            } else {
               vert = null;
            }

            // vert goes in sixth, right after authorId, so this argument order is not the column
            // order of the SELECT or of the insert.
            book = new BookEntity(id, name, chapterCount, authorName, authorId, vert, caption, shortCaption, category, subcategory, lastChapterId, lastChapterTitle, chapterUpdateTime, voteNumber, readNumber, status, label, tags, wordCount, sectionId, entireSubscribe, bookUpdateTime, chapterLatestUpdate, evaluation, bookUpdateState, score, bookTag, createTime, copyright, isOriginal, ageClass, authorHomeLink, totalPv, vipBookLabel, bookVip, isVipPreempt);
         }
      } finally {
         // Runs even when mapping a row throws, so the cursor is always closed and release() always
         // called.
         cursor.close();
         // release() hands the RoomSQLiteQuery back to Room's pool, so query must not be touched
         // after this point.
         query.release();
      }

      return book;
   }

   /**
    * Returns one BookEntity per matching row, in the order SQLite yields them rather than the
    * order of bookIds. Ids with no row are absent from the result, and an id listed twice still
    * matches its row once.
    */
   @Override
   public final ArrayList findByIds(int[] bookIds) {
      // The IN list is built at run time. For bookIds {7, 9, 12} the SQL is "select * from book
      // where bookId in (?,?,?)", with 7, 9 and 12 bound to positions 1 to 3. An empty array gives
      // "in ()", which SQLite accepts and which matches no row, so an empty list comes back.
      StringBuilder builder = StringUtil.newStringBuilder().append("select * from book where bookId in (");
      int count = bookIds.length;
      // one placeholder per id
      StringUtil.appendPlaceholders(builder, count);
      // The second argument is the total count of bind arguments: count ids plus no fixed
      // parameters.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count + 0);
      int argIndex = 1;

      // argIndex starts at 1 because SQLite bind positions are 1-based; each id takes the next
      // position in array order.
      for (int bookId : bookIds) {
         query.bindLong(argIndex, (long)bookId);
         argIndex++;
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false);
      ArrayList list;

      try {
         int bookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int chapterCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chapterCount");
         int authorNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
         int authorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorId");
         int captionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caption");
         int shortCaptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shortCaption");
         int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
         int subcategoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subcategory");
         int lastChapterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterId");
         int lastChapterTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterTitle");
         int chapterUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chapterUpdateTime");
         int voteNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "voteNumber");
         int readNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readNumber");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
         int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
         int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
         int wordCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wordCount");
         int sectionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sectionId");
         int entireSubscribeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entireSubscribe");
         int bookUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookUpdateTime");
         int chapterLatestUpdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chapterLatestUpdate");
         int evaluationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "evaluation");
         int bookUpdateStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookUpdateState");
         int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score");
         int bookTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookTag");
         int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
         int copyrightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copyright");
         int isOriginalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isOriginal");
         int ageClassIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ageClass");
         int authorHomeLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorHomeLink");
         int totalPvIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalPv");
         int vipBookLabelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipBookLabel");
         int bookVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookVip");
         int isVipPreemptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVipPreempt");
         int vertIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vert");
         // Presized to the cursor's row count, so the list does not grow while it fills.
         list = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            int id = cursor.getInt(bookIdIndex);
            // vertValue restarts as null for each row, so a value from a previous row never
            // carries over.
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
            // The vert mapping works as in findTaskById: NULL gives a null BookVert, and any
            // string gives a new BookVert wrapping it.
            if (!cursor.isNull(vertIndex)) {
               if (!cursor.isNull(vertIndex)) {
                  vertValue = cursor.getString(vertIndex);
               }

               vert = new BookVert(vertValue);
            } else {
               vert = null;
            }

            // Rows are appended in cursor order; each BookEntity is built with the same argument
            // order as in findTaskById.
            list.add(new BookEntity(id, name, chapterCount, authorName, authorId, vert, caption, shortCaption, category, subcategory, lastChapterId, lastChapterTitle, chapterUpdateTime, voteNumber, readNumber, status, label, tags, wordCount, sectionId, entireSubscribe, bookUpdateTime, chapterLatestUpdate, evaluation, bookUpdateState, score, bookTag, createTime, copyright, isOriginal, ageClass, authorHomeLink, totalPv, vipBookLabel, bookVip, isVipPreempt));
         }
      } finally {
         // Runs even when mapping throws, so the cursor is closed and release() called on every path.
         cursor.close();
         query.release();
      }

      return list;
   }

   /**
    * Runs setUpdatingStatement, which sets bookUpdateState to 1 on the row whose bookId matches.
    * The affected-row count is ignored, so an unknown id changes nothing and reports nothing.
    */
   @Override
   public final void removeById(int bookId) {
      this.__db.assertNotSuspendingTransaction();
      // Acquired and bound before the transaction opens, like the other single-statement writes;
      // position 1 is the bookId.
      SupportSQLiteStatement statement = this.setUpdatingStatement.acquire();
      statement.bindLong(1, (long)bookId);
      this.__db.beginTransaction();

      try {
         statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // This call is in finally after endTransaction(), so the statement is handed back even
         // when executeUpdateDelete() throws.
         this.setUpdatingStatement.release(statement);
      }

   }
}
