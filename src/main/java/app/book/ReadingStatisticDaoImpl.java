/*
 * Reads and writes reading_statistic rows keyed by date and userId on behalf of SliceStore.
 * getSlice runs a pooled query and releases it. saveSlice and updateSlice pass a whole
 * ReadingStatistic to the insert or update adapter. deleteSlice uses ClearPendingStatement, which
 * sets pendingTimeSeconds to 0 and leaves the row in place. Each write runs in its own
 * transaction, which commits only when no exception occurs.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.elritix.data.database.AppDatabase;

import entity.ReadingStatistic;

import androidx.sqlite.db.SupportSQLiteStatement;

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

    @Override
    public final ReadingStatistic getSlice(int userId, int date) {
        // This method and deleteSlice both take userId first but bind date to placeholder 1,
        // following the SQL's date=? and userId=? order; getSlice(5, 20) binds 20 and then 5.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from `reading_statistic` where date=? and userId=?", 2);
        query.bindLong(1, (long) date);
        query.bindLong(2, (long) userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int userIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int totalTimeSecondsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "totalTimeSeconds");
            int pendingTimeSecondsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pendingTimeSeconds");
            // Returns null when no row matches; a NULL in any of the four integer columns reads as
            // 0.
            ReadingStatistic readingStatistic = cursor.moveToFirst() ? new ReadingStatistic(cursor.getInt(dateColumn), cursor.getInt(userIdColumn), cursor.getInt(totalTimeSecondsColumn), cursor.getInt(pendingTimeSecondsColumn)) : null;
            return readingStatistic;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void saveSlice(ReadingStatistic readingStatistic) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(readingStatistic);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void updateSlice(ReadingStatistic readingStatistic) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle() binds the entity through ReadingStatisticUpdateAdapter.bind and updates the
            // row with the matching date and userId; if none matches, nothing changes and no error
            // is raised.
            this.updateAdapter.handle(readingStatistic);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void deleteSlice(int userId, int date) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.clearPendingStatement.acquire();
        statement.bindLong(1, (long) date);
        statement.bindLong(2, (long) userId);
        this.database.beginTransaction();
        try {
            // The row stays in the table: only pendingTimeSeconds becomes 0, and totalTimeSeconds
            // keeps its value.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearPendingStatement.release(statement);
        }
    }
}
