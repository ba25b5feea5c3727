/*
 * Records, for each user-action dialog page id, the epoch-second time it was last shown, in the
 * user_action_show_time table through Room. Inserts go through an insert-or-replace adapter. Both
 * clear operations share one private helper that acquires the prepared delete, binds an optional
 * argument and runs it inside a transaction before releasing it. Reads by page id come back as a
 * Flowable that queries again on each change to the table. Each write first asserts it is not
 * inside a suspending transaction.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import app.dialog.UserActionDialogTimeEntity;
import io.reactivex.Flowable;

/** Room's implementation of UserActionDao over the user_action_show_time table. */
public final class UserActionDao_Impl implements UserActionDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<UserActionDialogTimeEntity> __insertionAdapterOfUserActionDialogTimeEntity;
    private final SharedSQLiteStatement __preparedStmtOfClearPageShowTime;
    private final SharedSQLiteStatement __preparedStmtOfClearPageShowTimeBefore;

    public UserActionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserActionDialogTimeEntity = new EntityInsertionAdapter<UserActionDialogTimeEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts on a unique key give way to the new values
                // instead of failing the insert.
                return "INSERT OR REPLACE INTO `user_action_show_time` (`id`,`showTime`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserActionDialogTimeEntity value) {
                // Both values are written with bindLong, so the entity's numbers are widened
                // without loss.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getShowTime());
            }
        };
        this.__preparedStmtOfClearPageShowTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from user_action_show_time";
            }
        };
        this.__preparedStmtOfClearPageShowTimeBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The comparison is strict: with time 1000, a row shown at 999 is deleted and one
                // shown at exactly 1000 is kept.
                return "delete from user_action_show_time where showTime < ?";
            }
        };
    }

    @Override
    public void insert(UserActionDialogTimeEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserActionDialogTimeEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearPageShowTime() {
        // A null argument means nothing is bound, which matches this statement because it has no
        // placeholder.
        execute(__preparedStmtOfClearPageShowTime, null);
    }

    @Override
    public void clearPageShowTimeBefore(int time) {
        // The int is widened and boxed so it can share the helper's nullable Long parameter.
        execute(__preparedStmtOfClearPageShowTimeBefore, (long) time);
    }

    private void execute(SharedSQLiteStatement statement, Long arg) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before binding and released in the finally block, so the next
        // call can reuse it even when executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = statement.acquire();
        if (arg != null) {
            _stmt.bindLong(1, arg);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            statement.release(_stmt);
        }
    }

    /** Emits the page's record on each change of the table; nothing while the page has none. */
    @Override
    public Flowable<UserActionDialogTimeEntity> getPageShowTime(int id) {
        // select * returns columns in table order. The code at 289 reads them by name with
        // getColumnIndexOrThrow, so their position doesn't matter, but a missing column throws
        // IllegalArgumentException.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from user_action_show_time where id=?", 1);
        _statement.bindLong(1, id);
        return RxRoom.createFlowable(__db, new String[]{"user_action_show_time"}, new Callable<UserActionDialogTimeEntity>() {
            @Override
            public UserActionDialogTimeEntity call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // An empty cursor gives null instead of an entity, which is the case the
                    // method's comment describes.
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    return new UserActionDialogTimeEntity(
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "showTime")));
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is released when the callable is collected, not after each query,
                // because every re-run after a table change binds nothing new and reuses it.
                _statement.release();
            }
        });
    }
}
