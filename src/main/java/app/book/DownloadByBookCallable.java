/*
 * Runs one bound query against the download table and maps its first row, if there is one, to a
 * Download; any further rows are ignored. DownloadDaoImpl.observeProgress creates it with a query
 * bound to a bookId and userId and passes it to RxRoom, which may call it again whenever the table
 * changes. Each call opens and closes its own cursor, while the statement stays bound until
 * finalize() releases it.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import entity.BookVert;
import entity.Download;

public final class DownloadByBookCallable implements Callable {
    public final RoomSQLiteQuery _statement;
    public final DownloadDaoImpl dao;

    public DownloadByBookCallable(DownloadDaoImpl downloadDaoImpl, RoomSQLiteQuery statement) {
        this.dao = downloadDaoImpl;
        this._statement = statement;
    }

    @Override
    public final Object call() throws Exception {
        // Stays null when the result has no rows, so call() returns null when no download matches.
        Download download = null;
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
            // moveToFirst() returns false on an empty result, which skips construction; if several
            // rows match, only the first is used.
            if (cursor.moveToFirst()) {
                String bookName;
                BookVert bookVert;
                int userId = cursor.getInt(userIdColumn);
                int bookId = cursor.getInt(bookIdColumn);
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
                // A NULL vert gives a null BookVert; otherwise its text is wrapped in a new
                // BookVert.
                if (cursor.isNull(vertColumn)) {
                    bookVert = null;
                } else {
                    String vert = null;
                    if (!cursor.isNull(vertColumn)) {
                        vert = cursor.getString(vertColumn);
                    }
                    bookVert = new BookVert(vert);
                }
                // bookVert goes fifth, between subClassName and downloadState, unlike the column
                // lookup order above where vert comes last; the Download constructor fixes this
                // order.
                download = new Download(userId, bookId, bookName, subClassName, bookVert, downloadState,
                        downloadedChapterNum, chapterId, updateTime, downloadingChapterNum);
            }
            return download;
        } finally {
            // Closing here covers the empty, the found and the throwing paths; the statement is
            // left bound for the next call.
            cursor.close();
        }
    }

    /**
     * call() never hands the statement to release(), so the same bound statement serves every call. release()
     * runs only when this object is finalized.
     */
    @Override
    public final void finalize() {
        this._statement.release();
    }
}
