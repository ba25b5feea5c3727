package app.book;

import com.elritix.data.database.AppDatabase;

import model.User;

/**
 * Binds a User to 20 placeholders. Slot n must match the n-th column in c(), so a new column needs
 * edits in both places.
 */
public final class UserInsertAdapter extends androidx.room.h_2 {
    public UserInsertAdapter(AppDatabase appDatabase) {
        super(appDatabase, 1);
    }

    @Override
    public final String c() {
        // Three column names differ from their fields: email_verify, dedicated_premium and
        // user_identity take emailVerify, dedicatedPremium and userIdentity.
        return "INSERT OR REPLACE INTO `user` (`uid`,`nick`,`avatar`,`mobile`,`email`,`email_verify`,`regTime`,`vipLevel`,`vipTime`,`vipExpiredTime`,`coin`,`premium`,`dedicated_premium`,`checkedIn`,`vipState`,`lastLoginType`,`token`,`lastLoginTime`,`followAuthorNumber`,`user_identity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(w0.f_2 supportSQLiteStatement, Object obj) {
        User user = (User) obj;
        supportSQLiteStatement.m(1, (long) user.uid);
        if (user.nick == null) {
            supportSQLiteStatement.u(2);
        } else {
            supportSQLiteStatement.f(2, user.nick);
        }
        if (user.avatar == null) {
            supportSQLiteStatement.u(3);
        } else {
            supportSQLiteStatement.f(3, user.avatar);
        }
        if (user.mobile == null) {
            supportSQLiteStatement.u(4);
        } else {
            supportSQLiteStatement.f(4, user.mobile);
        }
        if (user.email == null) {
            supportSQLiteStatement.u(5);
        } else {
            supportSQLiteStatement.f(5, user.email);
        }
        supportSQLiteStatement.m(6, (long) user.emailVerify);
        supportSQLiteStatement.m(7, (long) user.regTime);
        supportSQLiteStatement.m(8, (long) user.vipLevel);
        supportSQLiteStatement.m(9, user.vipTime);
        supportSQLiteStatement.m(10, user.vipExpiredTime);
        supportSQLiteStatement.m(11, (long) user.coin);
        supportSQLiteStatement.m(12, (long) user.premium);
        supportSQLiteStatement.m(13, (long) user.dedicatedPremium);
        // checkedIn and vipState are stored as 1 or 0.
        supportSQLiteStatement.m(14, user.checkedIn ? 1 : 0);
        supportSQLiteStatement.m(15, user.vipState ? 1 : 0);
        supportSQLiteStatement.m(16, (long) user.lastLoginType);
        if (user.token == null) {
            supportSQLiteStatement.u(17);
        } else {
            supportSQLiteStatement.f(17, user.token);
        }
        // lastLoginTime is the only nullable number, and a null is stored as NULL rather than 0.
        if (user.lastLoginTime == null) {
            supportSQLiteStatement.u(18);
        } else {
            supportSQLiteStatement.m(18, user.lastLoginTime.longValue());
        }
        supportSQLiteStatement.m(19, (long) user.followAuthorNumber);
        supportSQLiteStatement.m(20, (long) user.userIdentity);
    }
}
