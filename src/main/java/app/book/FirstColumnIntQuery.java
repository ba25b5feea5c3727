package app.book;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Reads only column 0 of the first row. No row, or a NULL value, gives null, not 0.
 */
public final class FirstColumnIntQuery implements Callable<Integer> {
    public final CountDao dao;
    public final androidx.room.RoomSQLiteQuery statement;

    public FirstColumnIntQuery(CountDao countDao, androidx.room.RoomSQLiteQuery statement) {
        this.dao = countDao;
        this.statement = statement;
    }

    @Override
    public final Integer call() throws Exception {
        Integer num;
        Cursor cursor = androidx.room.util.DBUtil.query(dao.db, this.statement, false);
        try {
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    num = Integer.valueOf(cursor.getInt(0));
                    return num;
                }
            }
            num = null;
            return num;
        } finally {
            cursor.close();
        }
    }

    /**
     * release() on the statement runs only when this object is finalized, so call() may run many times
     * on the same statement.
     */
    @Override
    public final void finalize() {
        this.statement.release();
    }
}
