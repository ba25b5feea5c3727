/*
 * Runs a prepared query on the user table and maps every row to a User, returning them as a list.
 * It holds the bound query and the DAO whose database it reads. Because of this, each call reruns
 * the same query with the same arguments and reflects the table's current contents.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.User;

public final class UserListCallable
implements Callable {
    /**
     * Only its database field is used, as the connection the query runs on.
     */
    public final UserDaoImpl dao;
    /**
     * Bound by the caller before construction; call reads it but never rebinds it.
     */
    public final RoomSQLiteQuery query;

    public UserListCallable(UserDaoImpl userDaoImpl, RoomSQLiteQuery query) {
        this.dao = userDaoImpl;
        this.query = query;
    }

    /**
     * Opens a fresh cursor each time and closes it in finally. With no matching rows it returns an
     * empty list.
     */
    @Override
    public Object call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
        try {
            // All twenty indices are found by name before the loop, so column order in the table
            // does not matter, and a missing column throws before any row is read.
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
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Arguments follow the User constructor's order. checkedIn and vipState are stored
                // as integers and become true for any nonzero value, so 1 or 2 gives true and 0
                // gives false. lastLoginTime is the only numeric column kept nullable: SQL NULL
                // gives a null Long, while 0 gives Long 0. The text columns nick, avatar, mobile,
                // email and token map NULL to null.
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
        this.query.release();
    }
}
