/*
 * Shared statement that sets bookUpdateState to 0 for the row whose bookId is bound at position 1;
 * BookDao.deleteByGroup runs it.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ResetUpdatingStatement extends SharedSQLiteStatement {
   public ResetUpdatingStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "update `book` set bookUpdateState=0 where bookId=?";
   }
}
