/*
 * Sets uid to the bound value on every shelf_op row whose uid is zero or below, and leaves rows
 * with a positive uid untouched.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ShelfOpUpdateStatement extends SharedSQLiteStatement {
    public ShelfOpUpdateStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        String _query = "update shelf_op set uid=? where uid<=0";
        return _query;
    }
}
