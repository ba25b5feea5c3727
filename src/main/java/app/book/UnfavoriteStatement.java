/*
 * Holds the SQL that clears favorite and zeroes favTime on library rows matching a bookId and uid,
 * bound in that order.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UnfavoriteStatement extends SharedSQLiteStatement {
    public UnfavoriteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update library set favorite=0, favTime=0 where bookId=? and uid=?";
    }
}
