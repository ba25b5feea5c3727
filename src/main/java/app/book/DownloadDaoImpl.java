package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.RoomDatabase;
import androidx.room.b0_2;
import androidx.room.w_2;

import com.elritix.data.database.AppDatabase;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

import java.util.ArrayList;

import entity.BookVert;
import entity.Download;

import w0.f_2;

/**
 * The get methods read straight away. The observe methods pass a bound query to a callable, which
 * keeps it.
 */
public final class DownloadDaoImpl implements ReadingStore {
    public final RoomDatabase database;
    public final DownloadDeleteStatement deleteStatement;
    public final DownloadInsertAdapter insertAdapter;
    public final DownloadUpdateStatement updateStatement;

    public DownloadDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new DownloadInsertAdapter(appDatabase);
        this.deleteStatement = new DownloadDeleteStatement(appDatabase);
        this.updateStatement = new DownloadUpdateStatement(appDatabase);
    }

    /**
     * q() is reached only if g() does not throw, while l() in finally runs either way.
     */
    @Override
    public final void saveSession(Download download) {
        this.database.b();
        this.database.c();
        try {
            this.insertAdapter.g(download);
            this.database.q();
        } finally {
            this.database.l();
        }
    }

    /**
     * i fills the first placeholder and i2 the second. Their meaning follows deleteStatement's
     * SQL, so they must not be swapped.
     */
    @Override
    public final void deleteSession(int i, int i2) {
        this.database.b();
        f_2 statement = this.deleteStatement.a();
        statement.m(1, (long) i);
        statement.m(2, (long) i2);
        this.database.c();
        try {
            statement.Q();
            this.database.q();
        } finally {
            this.database.l();
            // This is in finally so the statement goes back to deleteStatement even when Q()
            // throws.
            this.deleteStatement.d(statement);
        }
    }

    /**
     * i3, i4, j and i5 fill slots 1 to 4, and i, i2 fill slots 5 and 6, so the first two arguments
     * are bound last. Keep this in step with updateStatement's SQL.
     */
    @Override
    public final void saveProgress(int i, int i2, int i3, int i4, long j, int i5) {
        this.database.b();
        f_2 statement = this.updateStatement.a();
        statement.m(1, (long) i3);
        statement.m(2, (long) i4);
        statement.m(3, j);
        statement.m(4, (long) i5);
        statement.m(5, (long) i);
        statement.m(6, (long) i2);
        this.database.c();
        try {
            statement.Q();
            this.database.q();
        } finally {
            this.database.l();
            // This is in finally so the statement goes back to updateStatement even when Q()
            // throws.
            this.updateStatement.d(statement);
        }
    }

    /**
     * Returns null when no row matches bookId and userId. Only the first row is read.
     */
    @Override
    public final Download getSession(int bookId, int userId) {
        w_2 query = w_2.c(2, "select * from download where bookId=? and userId=?");
        query.m(1, (long) bookId);
        query.m(2, (long) userId);
        this.database.b();
        Download download = null;
        // cursor.close() and query.e() are both in finally, so they run even when a column read
        // throws.
        Cursor cursor = v_2.w(this.database, query, false);
        try {
            String bookName;
            int userIdColumn = t_2.x(cursor, "userId");
            int bookIdColumn = t_2.x(cursor, "bookId");
            int bookNameColumn = t_2.x(cursor, "bookName");
            int subClassNameColumn = t_2.x(cursor, "subClassName");
            int downloadStateColumn = t_2.x(cursor, "downloadState");
            int downloadedChapterNumColumn = t_2.x(cursor, "downloadedChapterNum");
            int chapterIdColumn = t_2.x(cursor, "chapterId");
            int updateTimeColumn = t_2.x(cursor, "updateTime");
            int downloadingChapterNumColumn = t_2.x(cursor, "downloadingChapterNum");
            int vertColumn = t_2.x(cursor, "vert");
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
            query.e();
        }
    }

    /**
     * Rows are ordered by downloadState ascending. The result is an empty list, never null, when
     * the user has no rows.
     */
    @Override
    public final ArrayList getSessions(int userId) {
        w_2 query = w_2.c(1, "select * from download where userId=? order by downloadState");
        query.m(1, (long) userId);
        this.database.b();
        Cursor cursor = v_2.w(this.database, query, false);
        try {
            BookVert bookVert;
            String bookName;
            String subClassName;
            int userIdColumn = t_2.x(cursor, "userId");
            int bookIdColumn = t_2.x(cursor, "bookId");
            int bookNameColumn = t_2.x(cursor, "bookName");
            int subClassNameColumn = t_2.x(cursor, "subClassName");
            int downloadStateColumn = t_2.x(cursor, "downloadState");
            int downloadedChapterNumColumn = t_2.x(cursor, "downloadedChapterNum");
            int chapterIdColumn = t_2.x(cursor, "chapterId");
            int updateTimeColumn = t_2.x(cursor, "updateTime");
            int downloadingChapterNumColumn = t_2.x(cursor, "downloadingChapterNum");
            int vertColumn = t_2.x(cursor, "vert");
            // The list is sized from getCount, so adding every row does not grow it.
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
            return arrayList;
        } finally {
            cursor.close();
            query.e();
        }
    }

    /**
     * Orders by downloadState descending, then by updateTime ascending, which differs from
     * getSessions. The query is not released here; DownloadListCallable keeps it and passes it to
     * e() in finalize.
     */
    @Override
    public final FlowableFlatMapMaybe observeSessions(int userId) {
        w_2 query = w_2.c(1, "select * from download where userId=? order by downloadState desc, updateTime");
        query.m(1, (long) userId);
        return b0_2.a(this.database, new String[]{"download"}, new DownloadListCallable(this, query));
    }

    /**
     * Uses the same SQL as getSession, but DownloadByBookCallable owns the query. Its result is
     * null when no row exists.
     */
    @Override
    public final FlowableFlatMapMaybe observeProgress(int bookId, int userId) {
        w_2 query = w_2.c(2, "select * from download where bookId=? and userId=?");
        query.m(1, (long) bookId);
        query.m(2, (long) userId);
        return b0_2.a(this.database, new String[]{"download"}, new DownloadByBookCallable(this, query));
    }
}
