/*
 * Shared statement that sets bookUpdateState to 1 for the row whose bookId is bound at position 1;
 * BookDao.removeById runs it.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetUpdatingStatement extends SharedSQLiteStatement {
   public SetUpdatingStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "update `book` set bookUpdateState=1 where bookId=?";
   }
}
