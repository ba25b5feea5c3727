/*
 * Holds a reusable update that sets the state, chapter counters and update time of one download
 * row, picked by bookId at placeholder 5 and userId at placeholder 6.
 */
package app.book;

import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

public final class DownloadUpdateStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "update download set downloadState=?, downloadedChapterNum=?, updateTime=?, downloadingChapterNum=? where bookId=? and userId=?";
    }

    public DownloadUpdateStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }
}
