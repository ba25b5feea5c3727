package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.w_2;

import java.util.concurrent.Callable;

import entity.BookVert;
import entity.Download;

/**
 * Reads at most one download row for the bound statement. observeProgress binds it to a bookId and
 * a userId.
 */
public final class DownloadByBookCallable implements Callable {
    public final w_2 _statement;
    public final DownloadDaoImpl dao;

    public DownloadByBookCallable(DownloadDaoImpl downloadDaoImpl, w_2 statement) {
        this.dao = downloadDaoImpl;
        this._statement = statement;
    }

    /**
     * Returns null when the query yields no row. Any rows after the first are ignored.
     */
    @Override
    public final Object call() throws Exception {
        Download download = null;
        // The cursor is closed in finally on every path, including when a column read throws.
        Cursor cursor = v_2.w(this.dao.database, this._statement, false);
        try {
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
            // moveToFirst is false on an empty result, so download stays null.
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
                // updateTime is read with getLong. getInt would cut values above 2147483647.
                long updateTime = cursor.getLong(updateTimeColumn);
                int downloadingChapterNum = cursor.getInt(downloadingChapterNumColumn);
                // A null vert column gives a null BookVert, not a BookVert wrapping null.
                if (cursor.isNull(vertColumn)) {
                    bookVert = null;
                } else {
                    String vert = null;
                    if (!cursor.isNull(vertColumn)) {
                        vert = cursor.getString(vertColumn);
                    }
                    bookVert = new BookVert(vert);
                }
                download = new Download(userId, bookId, bookName, subClassName, bookVert, downloadState,
                        downloadedChapterNum, chapterId, updateTime, downloadingChapterNum);
            }
            return download;
        } finally {
            cursor.close();
        }
    }

    /**
     * call() never hands the statement to e(), so the same bound statement serves every call. e()
     * runs only when this object is finalized.
     */
    @Override
    public final void finalize() {
        this._statement.e();
    }
}
