/*
 * Shared statement that sets bookUpdateState to 0 on every row of book; it takes no parameters to
 * bind before executing.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ResetAllUpdatingStatement extends SharedSQLiteStatement {
   public ResetAllUpdatingStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "update `book` set bookUpdateState=0";
   }
}
