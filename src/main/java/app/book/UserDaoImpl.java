/*
 * Provides the app's user-table operations: a synchronous read of the newest user holding a token,
 * three Room flowables that re-run whenever the user table changes, and writes that insert a user,
 * update a user, or run clearUserTokenStatement. The flowables hand this object and a freshly
 * acquired query to UserListCallable, LatestUserCallable or TokenUserCallable, which read through
 * userDao.database. applyState chains clearState and storeState under one outer transaction, so a
 * throw in either rolls back both.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.RoomSQLiteQuery;

import com.elritix.data.database.AppDatabase;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

import entity.User;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Reads and writes rows of the user table. Each write runs between beginTransaction() and endTransaction(), with setTransactionSuccessful() reached
 * only when the write itself did not throw.
 */
public final class UserDaoImpl extends AbstractStateDao {
    public final ClearUserTokenStatement clearUserTokenStatement;
    /**
     * Shared with the callables, which read it through this object to run their queries.
     */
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
        // Zero placeholders; this query is released in finally right after the cursor closes,
        // unlike the flowable queries, which stay alive with their callables.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from user where token is not NULL order by lastLoginTime desc", 0);
        this.database.assertNotSuspendingTransaction();
        User user = null;
        // Runs on the calling thread and blocks until the query finishes.
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            // A missing column makes these lookups throw IllegalArgumentException, and finally
            // still closes the cursor and releases the query.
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
            // The query has no limit, but only the first row, the one with the latest
            // lastLoginTime, is used; when no user holds a token the method returns null.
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
                // Integer flags become booleans by the nonzero rule: 1 gives true, 0 gives false.
                boolean checkedIn = cursor.getInt(checkedInIndex) != 0;
                boolean vipState = cursor.getInt(vipStateIndex) != 0;
                // The last five values are read inline; lastLoginTime is the only numeric column
                // that is null-checked, since User takes it as a boxed Long.
                user = new User(uid, nick, avatar, mobile, email, emailVerify, regTime, vipLevel, vipTime, vipExpiredTime, coin, premium, dedicatedPremium, checkedIn, vipState, cursor.getInt(lastLoginTypeIndex), cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex), cursor.isNull(lastLoginTimeIndex) ? null : Long.valueOf(cursor.getLong(lastLoginTimeIndex)), cursor.getInt(followAuthorNumberIndex), cursor.getInt(userIdentityIndex));
            }
            return user;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final FlowableFlatMapMaybe observeState() {
        // No limit or filter: the query selects every user, newest lastLoginTime first, and Room
        // re-queries on every change to user.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from user order by lastLoginTime desc", 0);
        return (FlowableFlatMapMaybe) RxRoom.createFlowable(this.database, new String[]{"user"}, new UserListCallable(this, query));
    }

    @Override
    public final FlowableFlatMapMaybe observeCount() {
        // Limit 1 with no token filter, so the latest user is returned even when its token is
        // NULL; an empty table emits nothing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from user order by lastLoginTime desc limit 1", 0);
        return (FlowableFlatMapMaybe) RxRoom.createFlowable(this.database, new String[]{"user"}, new LatestUserCallable(this, query));
    }

    @Override
    public final FlowableFlatMapMaybe observeFlags() {
        // Same as observeCount but skips users whose token is NULL, so it follows the latest user
        // that has a token.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from user where token is not NULL order by lastLoginTime desc limit 1", 0);
        return (FlowableFlatMapMaybe) RxRoom.createFlowable(this.database, new String[]{"user"}, new TokenUserCallable(this, query));
    }

    @Override
    public final void applyState(User user) {
        // clearState and storeState each open their own beginTransaction()/endTransaction() pair and are nested inside this
        // outer one. setTransactionSuccessful() is reached only if both returned without throwing.
        this.database.beginTransaction();
        try {
            // Order matters: clearState executes first, so its statement cannot touch the row that
            // storeState inserts afterwards.
            clearState();
            storeState(user);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void storeState(User user) {
        // endTransaction() is in finally, so it runs even when the insert throws, while setTransactionSuccessful() is then skipped.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // How a conflicting insert is handled is set by UserInsertAdapter's SQL, not here.
            this.userInsertAdapter.insert(user);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void replaceState(User user) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle() runs the update adapter's statement for this user inside the transaction;
            // the number of rows it changed is not returned to the caller.
            this.userUpdateAdapter.handle(user);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void clearState() {
        this.database.assertNotSuspendingTransaction();
        // The statement is obtained before beginTransaction() and handed back through release() in finally, after endTransaction(),
        // so it is returned even if the update throws.
        SupportSQLiteStatement statement = this.clearUserTokenStatement.acquire();
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns how many rows changed; that count is ignored.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearUserTokenStatement.release(statement);
        }
    }
}
