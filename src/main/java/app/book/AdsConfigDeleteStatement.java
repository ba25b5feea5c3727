/*
 * Holds the SQL that deletes every ads_config row for one user. Room's shared statement compiles
 * it once and reuses it between acquire and release.
 */
package app.book;

import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

public final class AdsConfigDeleteStatement extends SharedSQLiteStatement {
    public AdsConfigDeleteStatement(AppDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        String _query = "delete from ads_config where userId=?";
        return _query;
    }
}
