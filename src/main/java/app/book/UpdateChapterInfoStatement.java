/*
 * Shared statement for BookDao.updateStatus that copies chapterUpdateTime into
 * chapterLatestUpdate. It also sets chapterCount, lastChapterId, lastChapterTitle and
 * bookUpdateTime from positions 1 to 4, on the row whose bookId is bound at 5.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateChapterInfoStatement extends SharedSQLiteStatement {
   public UpdateChapterInfoStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "update `book` set chapterLatestUpdate=chapterUpdateTime, `chapterCount`=?, `lastChapterId`=?, `lastChapterTitle`=?, `bookUpdateTime`=? where bookId=?";
   }
}
