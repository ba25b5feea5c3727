/*
 * Holds the SQL that sets firstChapterId on the library rows of a bookId for every uid, since it
 * has no uid condition.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FirstChapterStatement extends SharedSQLiteStatement {
    public FirstChapterStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update library set firstChapterId=? where bookId=?";
    }
}
