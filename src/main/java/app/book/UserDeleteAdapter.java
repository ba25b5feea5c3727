/*
 * Deletes the user row whose uid equals the given User's uid; only uid is bound, so the object's
 * other fields play no part in the match.
 */
package app.book;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.elritix.data.database.AppDatabase;

import entity.User;

public final class UserDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public UserDeleteAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `user` WHERE `uid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        supportSQLiteStatement.bindLong(1, (long) ((User) obj).uid);
    }
}
