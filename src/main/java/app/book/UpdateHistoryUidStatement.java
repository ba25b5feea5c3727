/*
 * Holds the SQL that gives history_op rows with uid zero or below the uid bound in its only slot.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateHistoryUidStatement extends SharedSQLiteStatement {
    public UpdateHistoryUidStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update history_op set uid=? where uid<=0";
    }
}
