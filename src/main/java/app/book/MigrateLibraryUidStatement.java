/*
 * Holds the SQL that gives library rows with uid zero or below the bound uid; OR IGNORE skips any
 * row whose change would conflict.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MigrateLibraryUidStatement extends SharedSQLiteStatement {
    public MigrateLibraryUidStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update or ignore library set uid=? where uid<=0";
    }
}
