/*
 * Maps a Download entity onto the ten placeholders of an insert-or-replace into the download
 * table, so saving a row whose key already exists overwrites that row instead of failing.
 */
package app.book;


import com.elritix.data.database.AppDatabase;

import entity.BookVert;
import entity.Download;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DownloadInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `download` (`userId`,`bookId`,`bookName`,`subClassName`,`downloadState`,`downloadedChapterNum`,`chapterId`,`updateTime`,`downloadingChapterNum`,`vert`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    public DownloadInsertAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Each index below matches the column's position in createQuery(), so adding or reordering
        // a column there needs the same change here.
        Download download = (Download) entity;
        statement.bindLong(1, download.userId);
        statement.bindLong(2, download.bookId);
        // Null strings go through bindNull because the statement's bindString rejects null.
        if (download.bookName == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, download.bookName);
        }
        if (download.subClassName == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, download.subClassName);
        }
        statement.bindLong(5, download.downloadState);
        statement.bindLong(6, download.downloadedChapterNum);
        statement.bindLong(7, download.chapterId);
        statement.bindLong(8, download.updateTime);
        statement.bindLong(9, download.downloadingChapterNum);
        // Column 10 becomes NULL both when vert is null and when its value is null; otherwise the
        // value string is stored.
        BookVert bookVert = download.vert;
        if (bookVert != null) {
            String str = bookVert.value;
            if (str == null) {
                statement.bindNull(10);
            } else {
                statement.bindString(10, str);
            }
        } else {
            statement.bindNull(10);
        }
    }
}
