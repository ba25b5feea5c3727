/*
 * Implements ReadingStore over the download table with Room. Writes go through three helper
 * objects that the constructor builds once on the same database, and reads use RoomSQLiteQuery
 * instances taken from Room's pool. Each synchronous method first asserts that it is not inside a
 * suspending transaction, and each write runs in its own beginTransaction/endTransaction pair, so
 * a failure rolls it back. getSession and getSessions release their query when done.
 * observeSessions and observeProgress hand theirs to a callable that keeps it, and RxRoom runs
 * that callable again when the download table changes.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.RoomSQLiteQuery;

import com.elritix.data.database.AppDatabase;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

import java.util.ArrayList;

import entity.BookVert;
import entity.Download;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DownloadDaoImpl implements ReadingStore {
    /**
     * Holds the AppDatabase passed in, typed as RoomDatabase; the callables read it through this
     * field.
     */
    public final RoomDatabase database;
    /**
     * One shared statement reused across deleteSession calls; each acquire() must be paired with
     * release().
     */
    public final DownloadDeleteStatement deleteStatement;
    /**
     * saveSession uses it to insert one Download; the SQL and the conflict policy belong to
     * DownloadInsertAdapter.
     */
    public final DownloadInsertAdapter insertAdapter;
    /**
     * Reused by saveProgress, whose bind positions must line up with this statement's
     * placeholders.
     */
    public final DownloadUpdateStatement updateStatement;

    public DownloadDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new DownloadInsertAdapter(appDatabase);
        this.deleteStatement = new DownloadDeleteStatement(appDatabase);
        this.updateStatement = new DownloadUpdateStatement(appDatabase);
    }

    /**
     * setTransactionSuccessful() is reached only if insert() does not throw, while endTransaction() in finally runs either way.
     */
    @Override
    public final void saveSession(Download download) {
        // Fails fast when called inside a suspending transaction, where this blocking call must
        // not run.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(download);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void deleteSession(int i, int i2) {
        this.database.assertNotSuspendingTransaction();
        // acquire() returns the cached statement when it is free, or a fresh one while another
        // caller holds it, so the arguments are bound anew on every call.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        // i binds to placeholder 1 and i2 to placeholder 2 of DownloadDeleteStatement's query, in
        // parameter order.
        statement.bindLong(1, (long) i);
        statement.bindLong(2, (long) i2);
        this.database.beginTransaction();
        try {
            // The count of affected rows is discarded, so deleting a row that does not exist
            // raises no error.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // This is in finally so the statement goes back to deleteStatement even when executeUpdateDelete()
            // throws.
            this.deleteStatement.release(statement);
        }
    }

    @Override
    public final void saveProgress(int i, int i2, int i3, int i4, long j, int i5) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateStatement.acquire();
        // Placeholders 1 to 4 take i3, i4, j and i5, and placeholders 5 and 6 take i and i2, so
        // the first two parameters bind last; saveProgress(7, 3, a, b, t, c) puts 7 at position 5
        // and 3 at position 6. Reordering the parameters or DownloadUpdateStatement's placeholders
        // alone would send values to the wrong columns.
        statement.bindLong(1, (long) i3);
        statement.bindLong(2, (long) i4);
        statement.bindLong(3, j);
        statement.bindLong(4, (long) i5);
        statement.bindLong(5, (long) i);
        statement.bindLong(6, (long) i2);
        this.database.beginTransaction();
        try {
            // If no row matches, nothing is written and no error is raised.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // This is in finally so the statement goes back to updateStatement even when executeUpdateDelete()
            // throws.
            this.updateStatement.release(statement);
        }
    }

    @Override
    public final Download getSession(int bookId, int userId) {
        // The pooled query is sized for 2 arguments, and that count must match the placeholders
        // bound below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from download where bookId=? and userId=?", 2);
        query.bindLong(1, (long) bookId);
        query.bindLong(2, (long) userId);
        this.database.assertNotSuspendingTransaction();
        Download download = null;
        // cursor.close() and query.release() are both in finally, so they run even when a column read
        // throws.
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            String bookName;
            int userIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int bookIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            int bookNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookName");
            int subClassNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subClassName");
            int downloadStateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int downloadedChapterNumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedChapterNum");
            int chapterIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chapterId");
            int updateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            int downloadingChapterNumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadingChapterNum");
            int vertColumn = CursorUtil.getColumnIndexOrThrow(cursor, "vert");
            // moveToFirst() is false on an empty result, so null is returned when no download
            // matches; only the first row is mapped.
            if (cursor.moveToFirst()) {
                BookVert bookVert;
                int rowUserId = cursor.getInt(userIdColumn);
                int rowBookId = cursor.getInt(bookIdColumn);
                if (cursor.isNull(bookNameColumn)) {
                    bookName = null;
                } else {
                    bookName = cursor.getString(bookNameColumn);
                }
                String subClassName = cursor.isNull(subClassNameColumn) ? null : cursor.getString(subClassNameColumn);
                int downloadState = cursor.getInt(downloadStateColumn);
                int downloadedChapterNum = cursor.getInt(downloadedChapterNumColumn);
                int chapterId = cursor.getInt(chapterIdColumn);
                long updateTime = cursor.getLong(updateTimeColumn);
                int downloadingChapterNum = cursor.getInt(downloadingChapterNumColumn);
                // A NULL vert gives a null BookVert rather than a BookVert that holds null.
                if (cursor.isNull(vertColumn)) {
                    bookVert = null;
                } else {
                    String vert = null;
                    if (!cursor.isNull(vertColumn)) {
                        vert = cursor.getString(vertColumn);
                    }
                    bookVert = new BookVert(vert);
                }
                download = new Download(rowUserId, rowBookId, bookName, subClassName, bookVert, downloadState,
                        downloadedChapterNum, chapterId, updateTime, downloadingChapterNum);
            }
            return download;
        } finally {
            cursor.close();
            // After release() the query may be handed to another caller from the pool, so nothing
            // may touch it past this point.
            query.release();
        }
    }

    @Override
    public final ArrayList getSessions(int userId) {
        // Rows are sorted by downloadState ascending only, so SQLite leaves the order of rows with
        // equal states unspecified.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from download where userId=? order by downloadState", 1);
        query.bindLong(1, (long) userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            BookVert bookVert;
            String bookName;
            String subClassName;
            int userIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int bookIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            int bookNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookName");
            int subClassNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subClassName");
            int downloadStateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int downloadedChapterNumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedChapterNum");
            int chapterIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chapterId");
            int updateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            int downloadingChapterNumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadingChapterNum");
            int vertColumn = CursorUtil.getColumnIndexOrThrow(cursor, "vert");
            // Sized from getCount(); an empty result still yields an empty list, never null.
            ArrayList<Download> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int rowUserId = cursor.getInt(userIdColumn);
                int rowBookId = cursor.getInt(bookIdColumn);
                if (cursor.isNull(bookNameColumn)) {
                    bookName = null;
                } else {
                    bookName = cursor.getString(bookNameColumn);
                }
                if (cursor.isNull(subClassNameColumn)) {
                    subClassName = null;
                } else {
                    subClassName = cursor.getString(subClassNameColumn);
                }
                int downloadState = cursor.getInt(downloadStateColumn);
                int downloadedChapterNum = cursor.getInt(downloadedChapterNumColumn);
                int chapterId = cursor.getInt(chapterIdColumn);
                long updateTime = cursor.getLong(updateTimeColumn);
                int downloadingChapterNum = cursor.getInt(downloadingChapterNumColumn);
                // Same vert rule as getSession: NULL maps to a null BookVert.
                if (cursor.isNull(vertColumn)) {
                    bookVert = null;
                } else {
                    String vert;
                    if (cursor.isNull(vertColumn)) {
                        vert = null;
                    } else {
                        vert = cursor.getString(vertColumn);
                    }
                    bookVert = new BookVert(vert);
                }
                arrayList.add(new Download(rowUserId, rowBookId, bookName, subClassName, bookVert, downloadState,
                        downloadedChapterNum, chapterId, updateTime, downloadingChapterNum));
            }
            // The list keeps the query's row order.
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Orders by downloadState descending, then by updateTime ascending, which differs from
     * getSessions. The query is not released here; DownloadListCallable keeps it and passes it to
     * release() in finalize.
     */
    @Override
    public final FlowableFlatMapMaybe observeSessions(int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from download where userId=? order by downloadState desc, updateTime", 1);
        query.bindLong(1, (long) userId);
        // The table array tells RxRoom which table to watch; a write to download, including one
        // made by this DAO's own methods, makes it run the callable again and emit a fresh list.
        return (FlowableFlatMapMaybe) RxRoom.createFlowable(this.database, new String[]{"download"}, new DownloadListCallable(this, query));
    }

    @Override
    public final FlowableFlatMapMaybe observeProgress(int bookId, int userId) {
        // Bound once here and kept by the callable for every rerun, so every emitted value refers
        // to this bookId and userId pair.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from download where bookId=? and userId=?", 2);
        query.bindLong(1, (long) bookId);
        query.bindLong(2, (long) userId);
        // When the callable returns null because no row matches, RxRoom's Maybe completes empty
        // and no item is emitted for that change.
        return (FlowableFlatMapMaybe) RxRoom.createFlowable(this.database, new String[]{"download"}, new DownloadByBookCallable(this, query));
    }
}
