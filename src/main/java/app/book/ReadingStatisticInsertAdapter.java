/*
 * Binds a ReadingStatistic into a plain insert on reading_statistic, with date, userId,
 * totalTimeSeconds and pendingTimeSeconds at placeholders 1 to 4.
 */
package app.book;


import com.elritix.data.database.AppDatabase;

import entity.ReadingStatistic;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReadingStatisticInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // INSERT OR ABORT means a row clashing with an existing key or another constraint makes
        // the insert throw rather than overwrite.
        return "INSERT OR ABORT INTO `reading_statistic` (`date`,`userId`,`totalTimeSeconds`,`pendingTimeSeconds`) VALUES (?,?,?,?)";
    }

    public ReadingStatisticInsertAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        ReadingStatistic readingStatistic = (ReadingStatistic) entity;
        statement.bindLong(1, readingStatistic.date);
        statement.bindLong(2, readingStatistic.userId);
        statement.bindLong(3, readingStatistic.totalTimeSeconds);
        statement.bindLong(4, readingStatistic.pendingTimeSeconds);
    }
}
