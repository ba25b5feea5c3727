package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.RoomDatabase;
import androidx.room.w_2;

import com.elritix.data.database.AppDatabase;

import entity.ReadingStatistic;

import w0.f_2;

public final class ReadingStatisticDaoImpl implements SliceStore {
    public final RoomDatabase database;
    public final ClearPendingStatement clearPendingStatement;
    public final ReadingStatisticInsertAdapter insertAdapter;
    public final ReadingStatisticUpdateAdapter updateAdapter;

    public ReadingStatisticDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new ReadingStatisticInsertAdapter(appDatabase);
        this.updateAdapter = new ReadingStatisticUpdateAdapter(appDatabase);
        this.clearPendingStatement = new ClearPendingStatement(appDatabase);
    }

    /**
     * Arguments arrive as (userId, date), but date is bound first to match the SQL. Returns null
     * when no row exists.
     */
    @Override
    public final ReadingStatistic getSlice(int userId, int date) {
        w_2 query = w_2.c(2, "select * from `reading_statistic` where date=? and userId=?");
        query.m(1, (long) date);
        query.m(2, (long) userId);
        this.database.b();
        Cursor cursor = v_2.w(this.database, query, false);
        try {
            int dateColumn = t_2.x(cursor, "date");
            int userIdColumn = t_2.x(cursor, "userId");
            int totalTimeSecondsColumn = t_2.x(cursor, "totalTimeSeconds");
            int pendingTimeSecondsColumn = t_2.x(cursor, "pendingTimeSeconds");
            // Only the first row is mapped; an empty cursor gives null.
            ReadingStatistic readingStatistic = cursor.moveToFirst() ? new ReadingStatistic(cursor.getInt(dateColumn), cursor.getInt(userIdColumn), cursor.getInt(totalTimeSecondsColumn), cursor.getInt(pendingTimeSecondsColumn)) : null;
            return readingStatistic;
        } finally {
            cursor.close();
            query.e();
        }
    }

    /**
     * Writes through insertAdapter, not updateAdapter.
     */
    @Override
    public final void updateSlice(ReadingStatistic readingStatistic) {
        this.database.b();
        this.database.c();
        try {
            this.insertAdapter.g(readingStatistic);
            this.database.q();
        } finally {
            this.database.l();
        }
    }

    /**
     * Writes through updateAdapter, whose SQL matches on (date, userId). If no such row exists,
     * nothing is written.
     */
    @Override
    public final void saveSlice(ReadingStatistic readingStatistic) {
        this.database.b();
        this.database.c();
        try {
            this.updateAdapter.f(readingStatistic);
            this.database.q();
        } finally {
            this.database.l();
        }
    }

    /**
     * Removes no row. It sets pendingTimeSeconds to 0 for (date, userId) and keeps
     * totalTimeSeconds. date is bound first, as ClearPendingStatement's SQL requires.
     */
    @Override
    public final void deleteSlice(int userId, int date) {
        this.database.b();
        f_2 statement = this.clearPendingStatement.a();
        statement.m(1, (long) date);
        statement.m(2, (long) userId);
        this.database.c();
        try {
            statement.Q();
            this.database.q();
        } finally {
            this.database.l();
            this.clearPendingStatement.d(statement);
        }
    }
}
