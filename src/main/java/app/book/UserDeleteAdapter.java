package app.book;

import com.elritix.data.database.AppDatabase;

import model.User;

/**
 * Only uid is bound and every other User field is ignored. A uid with no row deletes nothing.
 */
public final class UserDeleteAdapter extends androidx.room.h_2 {
    public UserDeleteAdapter(AppDatabase appDatabase) {
        super(appDatabase, 0);
    }

    @Override
    public final String c() {
        return "DELETE FROM `user` WHERE `uid` = ?";
    }

    @Override
    public final void e(w0.f_2 supportSQLiteStatement, Object obj) {
        supportSQLiteStatement.m(1, (long) ((User) obj).uid);
    }
}
