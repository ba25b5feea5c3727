/*
 * Holds the SQL that marks matching library rows as favorite and stores favTime; the slots are
 * favTime, bookId and uid, in that order.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FavoriteStatement extends SharedSQLiteStatement {
    public FavoriteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update library set favorite = 1, favTime=? where bookId = ? and uid=?";
    }
}
