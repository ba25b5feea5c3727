/*
 * Holds an SQL statement with no slots that deletes every library row whose uid is zero or
 * negative.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteInvalidLibraryStatement extends SharedSQLiteStatement {
    public DeleteInvalidLibraryStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from library where uid<=0";
    }
}
