/*
 * Updates the user row whose uid matches the given User, rewriting all twenty columns from the
 * object's fields. Room's update adapter acquires the statement, calls bind() and executes it, and
 * UPDATE OR ABORT makes a constraint conflict fail the statement. Slots 1 to 20 of the SET part
 * bind the same fields in the same order as UserInsertAdapter, and slot 21 repeats uid for the
 * WHERE clause.
 */
package app.book;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.elritix.data.database.AppDatabase;

import entity.User;

public final class UserUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public UserUpdateAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `user` SET `uid` = ?,`nick` = ?,`avatar` = ?,`mobile` = ?,`email` = ?,`email_verify` = ?,`regTime` = ?,`vipLevel` = ?,`vipTime` = ?,`vipExpiredTime` = ?,`coin` = ?,`premium` = ?,`dedicated_premium` = ?,`checkedIn` = ?,`vipState` = ?,`lastLoginType` = ?,`token` = ?,`lastLoginTime` = ?,`followAuthorNumber` = ?,`user_identity` = ? WHERE `uid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        User user = (User) obj;
        // Slot 1 sets uid to the same value that slot 21 matches on, so this adapter cannot move a
        // row to a new uid; if no row has that uid, nothing changes.
        supportSQLiteStatement.bindLong(1, (long) user.uid);
        // Null text fields bind NULL and clear what was stored, since every column is rewritten.
        if (user.nick == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, user.nick);
        }
        if (user.avatar == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, user.avatar);
        }
        if (user.mobile == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, user.mobile);
        }
        if (user.email == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, user.email);
        }
        supportSQLiteStatement.bindLong(6, (long) user.emailVerify);
        supportSQLiteStatement.bindLong(7, (long) user.regTime);
        supportSQLiteStatement.bindLong(8, (long) user.vipLevel);
        // vipTime and vipExpiredTime bind as longs without a cast; the counts next to them are
        // cast to long.
        supportSQLiteStatement.bindLong(9, user.vipTime);
        supportSQLiteStatement.bindLong(10, user.vipExpiredTime);
        supportSQLiteStatement.bindLong(11, (long) user.coin);
        supportSQLiteStatement.bindLong(12, (long) user.premium);
        supportSQLiteStatement.bindLong(13, (long) user.dedicatedPremium);
        // checkedIn and vipState are stored as 1 or 0.
        supportSQLiteStatement.bindLong(14, user.checkedIn ? 1 : 0);
        supportSQLiteStatement.bindLong(15, user.vipState ? 1 : 0);
        supportSQLiteStatement.bindLong(16, (long) user.lastLoginType);
        if (user.token == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, user.token);
        }
        // A null lastLoginTime stores NULL instead of throwing on longValue().
        if (user.lastLoginTime == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindLong(18, user.lastLoginTime.longValue());
        }
        supportSQLiteStatement.bindLong(19, (long) user.followAuthorNumber);
        supportSQLiteStatement.bindLong(20, (long) user.userIdentity);
        // Slot 21 is the WHERE uid; without this bind the placeholder would stay NULL and the
        // update would match no row.
        supportSQLiteStatement.bindLong(21, (long) user.uid);
    }
}
