/*
 * Reads the first row of a user query and builds a User from it, acting as the body of the
 * flowable returned by UserDaoImpl.observeFlags. That query keeps only users with a non-null
 * token, newest lastLoginTime first, and returns one row. call() re-runs the stored query against
 * userDao's database each time Room invokes it. The query is released only in finalize(), not
 * after a call.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import entity.User;

public final class TokenUserCallable implements Callable {
    public final UserDaoImpl userDao;
    public final RoomSQLiteQuery query;

    public TokenUserCallable(UserDaoImpl userDao, RoomSQLiteQuery query) {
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
        // Starts false and is set true only for a nonzero stored value, so 0 yields false and 1 or
        // any other nonzero value yields true.
        boolean vipState = false;
        Cursor cursor = DBUtil.query(this.userDao.database, this.query, false);
        try {
            // Each lookup throws IllegalArgumentException when the result lacks that column,
            // before any row is read.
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
            // Left null when the query returns no rows; the RxRoom flowable then emits nothing for
            // that run instead of a null item.
            User user = null;
            if (cursor.moveToFirst()) {
                // Numeric columns go straight into primitives; only the text columns and
                // lastLoginTime are checked for SQL NULL.
                int uid = cursor.getInt(uidIndex);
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
                // checkedIn uses the same nonzero-means-true rule as vipState.
                boolean checkedIn = cursor.getInt(checkedInIndex) != 0;
                if (cursor.getInt(vipStateIndex) != 0) {
                    vipState = true;
                }
                int lastLoginType = cursor.getInt(lastLoginTypeIndex);
                String token = cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex);
                // A NULL lastLoginTime stays null because User takes it as a boxed Long.
                Long lastLoginTime = cursor.isNull(lastLoginTimeIndex) ? null : Long.valueOf(cursor.getLong(lastLoginTimeIndex));
                int followAuthorNumber = cursor.getInt(followAuthorNumberIndex);
                int userIdentity = cursor.getInt(userIdentityIndex);
                // Argument order follows User's constructor, which matches the read order from uid
                // through userIdentity.
                user = new User(uid, nick, avatar, mobile, email, emailVerify, regTime, vipLevel, vipTime, vipExpiredTime, coin, premium, dedicatedPremium, checkedIn, vipState, lastLoginType, token, lastLoginTime, followAuthorNumber, userIdentity);
            }
            return user;
        } finally {
            // Closed in finally so a failed lookup still frees the cursor; the query stays bound
            // for the next run.
            cursor.close();
        }
    }
}
