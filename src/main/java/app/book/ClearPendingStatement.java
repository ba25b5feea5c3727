/*
 * Holds one reusable update that sets pendingTimeSeconds to 0 in the reading_statistic rows
 * matching a date and userId, bound in that order.
 */
package app.book;

import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

public final class ClearPendingStatement extends SharedSQLiteStatement {
    public ClearPendingStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createQuery() {
        return "update `reading_statistic` set pendingTimeSeconds=0 where date=? and userId=?";
    }
}
