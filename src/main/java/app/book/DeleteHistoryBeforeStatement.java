/*
 * Holds the SQL that deletes history_op rows of one uid whose id is at or below the bound id; the
 * id goes first.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteHistoryBeforeStatement extends SharedSQLiteStatement {
    public DeleteHistoryBeforeStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from `history_op` where id <= ? and uid=?";
    }
}
