/*
 * Maps every row of a bound download query to a Download and returns them as an ArrayList in the
 * query's row order. DownloadDaoImpl.observeSessions creates it with a query bound to a userId and
 * passes it to RxRoom, which can call it repeatedly. Each call runs the same statement on a fresh
 * cursor and closes that cursor in finally. The statement belongs to this object until finalize()
 * releases it.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.BookVert;
import entity.Download;

public final class DownloadListCallable implements Callable {
    /**
     * Stays bound across calls; rebinding it from outside would change what later emissions
     * contain.
     */
    public final RoomSQLiteQuery _statement;
    public final DownloadDaoImpl dao;

    public DownloadListCallable(DownloadDaoImpl downloadDaoImpl, RoomSQLiteQuery statement) {
        this.dao = downloadDaoImpl;
        this._statement = statement;
    }

    @Override
    public final Object call() throws Exception {
        // Each call runs the query again, so the list reflects the table at the moment of the
        // call, not at construction.
        Cursor cursor = DBUtil.query(this.dao.database, this._statement, false);
        try {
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
            // An empty result gives an empty list, which RxRoom still emits, unlike the null that
            // DownloadByBookCallable returns.
            ArrayList<Download> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BookVert bookVert;
                String bookName;
                String subClassName;
                int userId = cursor.getInt(userIdColumn);
                int bookId = cursor.getInt(bookIdColumn);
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
                // Integer and long columns are read without null checks, so a NULL in any of them
                // arrives as 0.
                int downloadState = cursor.getInt(downloadStateColumn);
                int downloadedChapterNum = cursor.getInt(downloadedChapterNumColumn);
                int chapterId = cursor.getInt(chapterIdColumn);
                long updateTime = cursor.getLong(updateTimeColumn);
                int downloadingChapterNum = cursor.getInt(downloadingChapterNumColumn);
                // A NULL vert gives a null BookVert; otherwise its text is wrapped.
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
                // The arguments follow Download's constructor, with bookVert fifth, not the column
                // lookup order.
                arrayList.add(new Download(userId, bookId, bookName, subClassName, bookVert, downloadState,
                        downloadedChapterNum, chapterId, updateTime, downloadingChapterNum));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    /**
     * call() never hands the statement to release(), so it stays bound for repeated calls. release() runs only
     * on finalize.
     */
    @Override
    public final void finalize() {
        this._statement.release();
    }
}
