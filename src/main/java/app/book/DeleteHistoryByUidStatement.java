/*
 * Holds the SQL that deletes every history_op row belonging to the uid bound in its only slot.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteHistoryByUidStatement extends SharedSQLiteStatement {
    public DeleteHistoryByUidStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from `history_op` where uid=?";
    }
}
