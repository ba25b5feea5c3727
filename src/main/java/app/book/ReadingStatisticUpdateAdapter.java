/*
 * Supplies the SQL and the argument binding Room uses to update one reading_statistic row from a
 * ReadingStatistic, finding the row by its date and userId.
 */
package app.book;


import com.elritix.data.database.AppDatabase;

import entity.ReadingStatistic;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReadingStatisticUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public ReadingStatisticUpdateAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `reading_statistic` SET `date` = ?,`userId` = ?,`totalTimeSeconds` = ?,`pendingTimeSeconds` = ? WHERE `date` = ? AND `userId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        ReadingStatistic readingStatistic = (ReadingStatistic) obj;
        long userId = readingStatistic.userId;
        statement.bindLong(1, (long) readingStatistic.date);
        statement.bindLong(2, userId);
        statement.bindLong(3, (long) readingStatistic.totalTimeSeconds);
        statement.bindLong(4, (long) readingStatistic.pendingTimeSeconds);
        // Positions 5 and 6 repeat date and userId for the WHERE clause, so the key columns are
        // rewritten with their own values and only the two time columns can actually change.
        statement.bindLong(5, (long) readingStatistic.date);
        statement.bindLong(6, userId);
    }
}
