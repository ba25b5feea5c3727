package app.book;

import com.elritix.data.database.AppDatabase;

import model.User;

/**
 * Rewrites every column of the user row. Slots 1 to 20 follow the same order as UserInsertAdapter.
 */
public final class UserUpdateAdapter extends androidx.room.h_2 {
    public UserUpdateAdapter(AppDatabase appDatabase) {
        super(appDatabase, 0);
    }

    @Override
    public final String c() {
        // The row is found by the same uid that is written, so this never changes a user's uid. OR
        // ABORT stops the statement and undoes its changes on a constraint violation.
        return "UPDATE OR ABORT `user` SET `uid` = ?,`nick` = ?,`avatar` = ?,`mobile` = ?,`email` = ?,`email_verify` = ?,`regTime` = ?,`vipLevel` = ?,`vipTime` = ?,`vipExpiredTime` = ?,`coin` = ?,`premium` = ?,`dedicated_premium` = ?,`checkedIn` = ?,`vipState` = ?,`lastLoginType` = ?,`token` = ?,`lastLoginTime` = ?,`followAuthorNumber` = ?,`user_identity` = ? WHERE `uid` = ?";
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
        supportSQLiteStatement.m(14, user.checkedIn ? 1 : 0);
        supportSQLiteStatement.m(15, user.vipState ? 1 : 0);
        supportSQLiteStatement.m(16, (long) user.lastLoginType);
        if (user.token == null) {
            supportSQLiteStatement.u(17);
        } else {
            supportSQLiteStatement.f(17, user.token);
        }
        if (user.lastLoginTime == null) {
            supportSQLiteStatement.u(18);
        } else {
            supportSQLiteStatement.m(18, user.lastLoginTime.longValue());
        }
        supportSQLiteStatement.m(19, (long) user.followAuthorNumber);
        supportSQLiteStatement.m(20, (long) user.userIdentity);
        // Slot 21 feeds the WHERE clause and must carry the same uid as slot 1.
        supportSQLiteStatement.m(21, (long) user.uid);
    }
}
