/*
 * Shared statement that copies a book row's own chapterUpdateTime into its chapterLatestUpdate,
 * choosing the row by the bookId bound at position 1.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLatestChapterStatement extends SharedSQLiteStatement {
   public UpdateLatestChapterStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "update `book` set chapterLatestUpdate=chapterUpdateTime where bookId=?";
   }
}
