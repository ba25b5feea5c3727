/*
 * Deletes one user's shelf_op rows whose id is at or below a bound limit. The placeholders are
 * that limit, then the uid.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ShelfOpDeleteStatement extends SharedSQLiteStatement {
    public ShelfOpDeleteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        String _query = "delete from `shelf_op` where id <= ? and uid=?";
        return _query;
    }
}
