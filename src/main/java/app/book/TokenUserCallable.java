package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.w_2;

import java.util.concurrent.Callable;

import entity.User;

/**
 * Reads at most one User. observeFlags pairs it with a query that skips rows whose token is NULL.
 */
public final class TokenUserCallable implements Callable {
    public final UserDaoImpl userDao;
    public final w_2 query;

    public TokenUserCallable(UserDaoImpl userDao, w_2 query) {
        this.userDao = userDao;
        this.query = query;
    }

    // releases the query once this callable is collected
    @Override
    public final void finalize() {
        this.query.e();
    }

    @Override
    public final Object call() throws Exception {
        // Stays false unless the first row holds a nonzero vipState.
        boolean vipState = false;
        // The cursor is closed in finally, so it is released even when reading a column throws.
        Cursor cursor = v_2.w(this.userDao.database, this.query, false);
        try {
            // Column indices are looked up by name before the cursor moves, so column order in the
            // result does not matter.
            int uidIndex = t_2.x(cursor, "uid");
            int nickIndex = t_2.x(cursor, "nick");
            int avatarIndex = t_2.x(cursor, "avatar");
            int mobileIndex = t_2.x(cursor, "mobile");
            int emailIndex = t_2.x(cursor, "email");
            int emailVerifyIndex = t_2.x(cursor, "email_verify");
            int regTimeIndex = t_2.x(cursor, "regTime");
            int vipLevelIndex = t_2.x(cursor, "vipLevel");
            int vipTimeIndex = t_2.x(cursor, "vipTime");
            int vipExpiredTimeIndex = t_2.x(cursor, "vipExpiredTime");
            int coinIndex = t_2.x(cursor, "coin");
            int premiumIndex = t_2.x(cursor, "premium");
            int dedicatedPremiumIndex = t_2.x(cursor, "dedicated_premium");
            int checkedInIndex = t_2.x(cursor, "checkedIn");
            int vipStateIndex = t_2.x(cursor, "vipState");
            int lastLoginTypeIndex = t_2.x(cursor, "lastLoginType");
            int tokenIndex = t_2.x(cursor, "token");
            int lastLoginTimeIndex = t_2.x(cursor, "lastLoginTime");
            int followAuthorNumberIndex = t_2.x(cursor, "followAuthorNumber");
            int userIdentityIndex = t_2.x(cursor, "user_identity");
            User user = null;
            // Only the first row is read. An empty result returns null rather than throwing.
            if (cursor.moveToFirst()) {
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
                // Any nonzero integer counts as true, for example 2 gives true and 0 gives false.
                boolean checkedIn = cursor.getInt(checkedInIndex) != 0;
                if (cursor.getInt(vipStateIndex) != 0) {
                    vipState = true;
                }
                int lastLoginType = cursor.getInt(lastLoginTypeIndex);
                String token = cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex);
                // The isNull check keeps a NULL lastLoginTime as null instead of letting it read
                // as a number.
                Long lastLoginTime = cursor.isNull(lastLoginTimeIndex) ? null : Long.valueOf(cursor.getLong(lastLoginTimeIndex));
                int followAuthorNumber = cursor.getInt(followAuthorNumberIndex);
                int userIdentity = cursor.getInt(userIdentityIndex);
                user = new User(uid, nick, avatar, mobile, email, emailVerify, regTime, vipLevel, vipTime, vipExpiredTime, coin, premium, dedicatedPremium, checkedIn, vipState, lastLoginType, token, lastLoginTime, followAuthorNumber, userIdentity);
            }
            return user;
        } finally {
            cursor.close();
        }
    }
}
