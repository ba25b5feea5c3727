/*
 * Holds the SQL that sets autoSubscribe on library rows matching a bookId and uid, bound in slots
 * 1, 2 and 3.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AutoSubscribeStatement extends SharedSQLiteStatement {
    public AutoSubscribeStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update library set autoSubscribe=? where bookId=? and uid=?";
    }
}
