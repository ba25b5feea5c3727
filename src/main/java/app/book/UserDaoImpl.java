package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.RoomDatabase;
import androidx.room.b0_2;
import androidx.room.w_2;

import com.elritix.data.database.AppDatabase;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

import entity.User;
import sqlite.SqlStatement;

/**
 * Reads and writes rows of the user table. Each write runs between c() and l(), with q() reached
 * only when the write itself did not throw.
 */
public final class UserDaoImpl extends AbstractStateDao {
    public final ClearUserTokenStatement clearUserTokenStatement;
    public final RoomDatabase database;
    public final UserInsertAdapter userInsertAdapter;
    public final UserUpdateAdapter userUpdateAdapter;

    public UserDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.userInsertAdapter = new UserInsertAdapter(appDatabase);
        new UserDeleteAdapter(appDatabase);
        this.userUpdateAdapter = new UserUpdateAdapter(appDatabase);
        this.clearUserTokenStatement = new ClearUserTokenStatement(appDatabase);
        new DeleteUserStatement(appDatabase);
    }

    @Override
    public final User getState() {
        // Blocking read of the most recently logged-in user with a non-NULL token. There is no
        // limit, but only the first row of the ordered result is used.
        w_2 query = w_2.c(0, "select * from user where token is not NULL order by lastLoginTime desc");
        this.database.b();
        User user = null;
        // No callable owns this query, so both the cursor and the query are released in this
        // method's finally.
        Cursor cursor = v_2.w(this.database, query, false);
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
            // No matching row means null is returned.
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
                boolean checkedIn = cursor.getInt(checkedInIndex) != 0;
                boolean vipState = cursor.getInt(vipStateIndex) != 0;
                user = new User(uid, nick, avatar, mobile, email, emailVerify, regTime, vipLevel, vipTime, vipExpiredTime, coin, premium, dedicatedPremium, checkedIn, vipState, cursor.getInt(lastLoginTypeIndex), cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex), cursor.isNull(lastLoginTimeIndex) ? null : Long.valueOf(cursor.getLong(lastLoginTimeIndex)), cursor.getInt(followAuthorNumberIndex), cursor.getInt(userIdentityIndex));
            }
            return user;
        } finally {
            cursor.close();
            query.e();
        }
    }

    @Override
    public final FlowableFlatMapMaybe observeState() {
        // Ordered newest lastLoginTime first. The flowable is tied to the "user" table name passed
        // next to it.
        w_2 query = w_2.c(0, "select * from user order by lastLoginTime desc");
        return b0_2.a(this.database, new String[]{"user"}, new UserListCallable(this, query));
    }

    @Override
    public final FlowableFlatMapMaybe observeCount() {
        // Unlike observeFlags, this picks the latest user whether or not the token is NULL.
        w_2 query = w_2.c(0, "select * from user order by lastLoginTime desc limit 1");
        return b0_2.a(this.database, new String[]{"user"}, new LatestUserCallable(this, query));
    }

    @Override
    public final FlowableFlatMapMaybe observeFlags() {
        // Same ordering as getState, but limited to one row and observed instead of read once.
        w_2 query = w_2.c(0, "select * from user where token is not NULL order by lastLoginTime desc limit 1");
        return b0_2.a(this.database, new String[]{"user"}, new TokenUserCallable(this, query));
    }

    @Override
    public final void applyState(User user) {
        // clearState and storeState each open their own c()/l() pair and are nested inside this
        // outer one. q() is reached only if both returned without throwing.
        this.database.c();
        try {
            clearState();
            storeState(user);
            this.database.q();
        } finally {
            this.database.l();
        }
    }

    @Override
    public final void storeState(User user) {
        // l() is in finally, so it runs even when the insert throws, while q() is then skipped.
        this.database.b();
        this.database.c();
        try {
            this.userInsertAdapter.g(user);
            this.database.q();
        } finally {
            this.database.l();
        }
    }

    @Override
    public final void replaceState(User user) {
        this.database.b();
        this.database.c();
        try {
            this.userUpdateAdapter.f(user);
            this.database.q();
        } finally {
            this.database.l();
        }
    }

    @Override
    public final void clearState() {
        this.database.b();
        // The statement is obtained before c() and handed back through d() in finally, after l(),
        // so it is returned even if the update throws.
        SqlStatement statement = this.clearUserTokenStatement.a();
        this.database.c();
        try {
            statement.executeUpdateDelete();
            this.database.q();
        } finally {
            this.database.l();
            this.clearUserTokenStatement.d(statement);
        }
    }
}
