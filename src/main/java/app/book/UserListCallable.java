package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.w_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.User;

/**
 * Reads every user row for the query it holds and builds one User per row. The cursor is closed
 * after each call, but the query is not released in call(). That lets call() run again on the same
 * query.
 */
public final class UserListCallable
implements Callable {
    public final UserDaoImpl dao;
    public final w_2 query;

    public UserListCallable(UserDaoImpl userDaoImpl, w_2 query) {
        this.dao = userDaoImpl;
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        Cursor cursor = v_2.w(this.dao.database, this.query, false);
        try {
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
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // checkedIn and vipState are stored as integers, and any nonzero value reads as
                // true. lastLoginTime is the only numeric column that keeps NULL, as a null Long.
                // The other numbers are read with no null check.
                User user = new User(cursor.getInt(uidIndex), cursor.isNull(nickIndex) ? null : cursor.getString(nickIndex), cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex), cursor.isNull(mobileIndex) ? null : cursor.getString(mobileIndex), cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex), cursor.getInt(emailVerifyIndex), cursor.getLong(regTimeIndex), cursor.getInt(vipLevelIndex), cursor.getLong(vipTimeIndex), cursor.getLong(vipExpiredTimeIndex), cursor.getInt(coinIndex), cursor.getInt(premiumIndex), cursor.getInt(dedicatedPremiumIndex), cursor.getInt(checkedInIndex) != 0, cursor.getInt(vipStateIndex) != 0, cursor.getInt(lastLoginTypeIndex), cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex), cursor.isNull(lastLoginTimeIndex) ? null : Long.valueOf(cursor.getLong(lastLoginTimeIndex)), cursor.getInt(followAuthorNumberIndex), cursor.getInt(userIdentityIndex));
                arrayList.add(user);
            }
            return arrayList;
        }
        finally {
            cursor.close();
        }
    }

    // The query is released only when this callable is collected.
    @Override
    public void finalize() {
        this.query.e();
    }
}
