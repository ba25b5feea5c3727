/*
 * Shared compiled statement that deletes the book row whose bookId equals its one bound parameter
 * at position 1.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBookStatement extends SharedSQLiteStatement {
   public DeleteBookStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "delete from book where bookId=?";
   }
}
