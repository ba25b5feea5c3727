/*
 * Reads the first column of the first row of a bound query as a Boolean: nonzero gives true and
 * zero gives false. When there is no row, or the value is NULL, call() returns null. SubscribeDao
 * passes it to RxRoom.createFlowable together with the entire-flag query, and the query is
 * released in finalize.
 */
package app.book;

import android.database.Cursor;

import java.util.concurrent.Callable;

public final class SubscribeExistsCallable implements Callable<Boolean> {
    public final SubscribeDao subscribeDao;
    public final androidx.room.RoomSQLiteQuery statement;

    public SubscribeExistsCallable(SubscribeDao subscribeDao, androidx.room.RoomSQLiteQuery query) {
        this.subscribeDao = subscribeDao;
        this.statement = query;
    }

    @Override // java.util.concurrent.Callable
    public final Boolean call() throws Exception {
        Cursor cursor = androidx.room.util.DBUtil.query(this.subscribeDao.database, this.statement, false);
        try {
            Boolean result = null;
            if (cursor.moveToFirst()) {
                // For example, a value of 2 gives TRUE, 0 gives FALSE, and NULL leaves the result
                // null.
                Integer value = cursor.isNull(0) ? null : Integer.valueOf(cursor.getInt(0));
                if (value != null) {
                    result = Boolean.valueOf(value.intValue() != 0);
                }
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override // java.lang.Object
    public final void finalize() {
        this.statement.release();
    }
}
