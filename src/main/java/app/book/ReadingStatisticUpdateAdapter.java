package app.book;

import androidx.room.h_2;

import com.elritix.data.database.AppDatabase;

import entity.ReadingStatistic;

import w0.f_2;

public final class ReadingStatisticUpdateAdapter extends h_2 {
    public ReadingStatisticUpdateAdapter(AppDatabase appDatabase) {
        super(appDatabase, 0);
    }

    @Override
    public final String c() {
        // Rows are matched on (date, userId), and the SET writes both key columns as well.
        return "UPDATE OR ABORT `reading_statistic` SET `date` = ?,`userId` = ?,`totalTimeSeconds` = ?,`pendingTimeSeconds` = ? WHERE `date` = ? AND `userId` = ?";
    }

    @Override
    public final void e(f_2 statement, Object obj) {
        ReadingStatistic readingStatistic = (ReadingStatistic) obj;
        long userId = readingStatistic.userId;
        statement.m(1, (long) readingStatistic.date);
        statement.m(2, userId);
        statement.m(3, (long) readingStatistic.totalTimeSeconds);
        statement.m(4, (long) readingStatistic.pendingTimeSeconds);
        // Slots 5 and 6 repeat the date and userId from slots 1 and 2, so an update never moves a
        // row to a different key.
        statement.m(5, (long) readingStatistic.date);
        statement.m(6, userId);
    }
}
