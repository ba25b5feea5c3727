/*
 * Holds a reusable SQL delete that removes the download rows matching a book id and a user id,
 * which the caller binds at placeholders 1 and 2.
 */
package app.book;

import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

public final class DownloadDeleteStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "delete from download where bookId=? and userId=?";
    }

    public DownloadDeleteStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }
}
