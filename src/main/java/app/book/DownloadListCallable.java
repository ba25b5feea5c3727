package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.w_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.BookVert;
import entity.Download;

/**
 * Maps every row of the bound statement to a Download. observeSessions supplies the statement, and
 * its SQL fixes the row order.
 */
public final class DownloadListCallable implements Callable {
    public final w_2 _statement;
    public final DownloadDaoImpl dao;

    public DownloadListCallable(DownloadDaoImpl downloadDaoImpl, w_2 statement) {
        this.dao = downloadDaoImpl;
        this._statement = statement;
    }

    /**
     * Returns an empty list, never null, when no rows match.
     */
    @Override
    public final Object call() throws Exception {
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
            // The list is sized from getCount, so adding every row does not grow it.
            ArrayList<Download> arrayList = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row in query
            // order.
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
                int downloadState = cursor.getInt(downloadStateColumn);
                int downloadedChapterNum = cursor.getInt(downloadedChapterNumColumn);
                int chapterId = cursor.getInt(chapterIdColumn);
                long updateTime = cursor.getLong(updateTimeColumn);
                int downloadingChapterNum = cursor.getInt(downloadingChapterNumColumn);
                // A null vert column gives a null BookVert, not a BookVert wrapping null.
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
                arrayList.add(new Download(userId, bookId, bookName, subClassName, bookVert, downloadState,
                        downloadedChapterNum, chapterId, updateTime, downloadingChapterNum));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    /**
     * call() never hands the statement to e(), so it stays bound for repeated calls. e() runs only
     * on finalize.
     */
    @Override
    public final void finalize() {
        this._statement.e();
    }
}
