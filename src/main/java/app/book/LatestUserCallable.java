/*
 * Reads at most one row from the user table and turns it into a User, serving as the body of a
 * Room observable query. The query arrives already built by UserDaoImpl.observeCount, which pairs
 * this class with a select ordered by lastLoginTime descending and limited to one row. call() runs
 * that query against userDao's database every time it is invoked. The query stays bound across
 * calls and is freed only in finalize(), so repeated re-runs reuse it.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import entity.User;

public final class LatestUserCallable implements Callable {
    public final UserDaoImpl userDao;
    public final RoomSQLiteQuery query;

    public LatestUserCallable(UserDaoImpl userDao, RoomSQLiteQuery query) {
        this.userDao = userDao;
        this.query = query;
    }

    // releases the query once this callable is collected
    @Override
    public final void finalize() {
        this.query.release();
    }

    @Override
    public final Object call() throws Exception {
        // Stays null unless the row has a non-null lastLoginTime, since User takes that column as
        // a boxed Long.
        Long lastLoginTime = null;
        Cursor cursor = DBUtil.query(this.userDao.database, this.query, false);
        try {
            // Each lookup throws IllegalArgumentException if the result set lacks the named
            // column, so a schema change surfaces here before any row is read.
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int nickIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nick");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            int mobileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobile");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int emailVerifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email_verify");
            int regTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "regTime");
            int vipLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipLevel");
            int vipTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipTime");
            int vipExpiredTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipExpiredTime");
            int coinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coin");
            int premiumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "premium");
            int dedicatedPremiumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dedicated_premium");
            int checkedInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checkedIn");
            int vipStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipState");
            int lastLoginTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastLoginType");
            int tokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token");
            int lastLoginTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastLoginTime");
            int followAuthorNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followAuthorNumber");
            int userIdentityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_identity");
            User user = null;
            // Only the first row is read; an empty result leaves user null, which the flowable
            // built by RxRoom skips rather than emitting.
            if (cursor.moveToFirst()) {
                int uid = cursor.getInt(uidIndex);
                // Only the text columns and lastLoginTime are checked for SQL NULL; numeric
                // columns are read directly into primitives.
                String nick = cursor.isNull(nickIndex) ? null : cursor.getString(nickIndex);
                String avatar = cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex);
                String mobile = cursor.isNull(mobileIndex) ? null : cursor.getString(mobileIndex);
                String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                int emailVerify = cursor.getInt(emailVerifyIndex);
                long regTime = cursor.getLong(regTimeIndex);
                int vipLevel = cursor.getInt(vipLevelIndex);
                long vipTime = cursor.getLong(vipTimeIndex);
                long vipExpiredTime = cursor.getLong(vipExpiredTimeIndex);
                int coin = cursor.getInt(coinIndex);
                int premium = cursor.getInt(premiumIndex);
                int dedicatedPremium = cursor.getInt(dedicatedPremiumIndex);
                // Booleans are stored as integers: any nonzero value, such as 1, reads as true and
                // 0 reads as false.
                boolean checkedIn = cursor.getInt(checkedInIndex) != 0;
                boolean vipState = cursor.getInt(vipStateIndex) != 0;
                int lastLoginType = cursor.getInt(lastLoginTypeIndex);
                String token = cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex);
                int followAuthorNumber = cursor.getInt(followAuthorNumberIndex);
                int userIdentity = cursor.getInt(userIdentityIndex);
                if (!cursor.isNull(lastLoginTimeIndex)) {
                    lastLoginTime = Long.valueOf(cursor.getLong(lastLoginTimeIndex));
                }
                // Arguments follow User's constructor order, which differs from the read order
                // above: lastLoginTime is read after followAuthorNumber and userIdentity but
                // passed before them.
                user = new User(uid, nick, avatar, mobile, email, emailVerify, regTime, vipLevel, vipTime, vipExpiredTime, coin, premium, dedicatedPremium, checkedIn, vipState, lastLoginType, token, lastLoginTime, followAuthorNumber, userIdentity);
            }
            return user;
        } finally {
            // Closing in finally frees the cursor even when a column lookup throws; the query
            // itself is not released here.
            cursor.close();
        }
    }
}
