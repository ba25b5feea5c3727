/*
 * Reads and writes reading-history rows in history_op through one RoomDatabase. Inserts go through
 * HistoryInsertAdapter, while the two bulk writes each borrow a shared compiled statement, bind
 * the uid, run it in a transaction and hand it back. getList reads all rows of one uid, highest id
 * first, into HistoryRecord objects. deleteList moves rows whose uid is zero or below onto the
 * given uid and deletes nothing, while deleteAllFor removes that uid's rows.
 */
package app.book;

import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import entity.HistoryRecord;

import java.util.ArrayList;

/**
 * DAO over the history_op table. Each write calls assertNotSuspendingTransaction() and then beginTransaction(), and endTransaction() sits in a finally
 * block so it runs even when the write throws.
 */
public final class HistoryDaoImpl implements ListStore {
    public final RoomDatabase db;
    public final HistoryInsertAdapter insertAdapter;
    public final DeleteHistoryByUidStatement deleteByUidStatement;
    public final UpdateHistoryUidStatement updateUidStatement;

    /**
     * Each statement object is built once per DAO and reused: acquire() hands out its compiled
     * statement and release() returns it for the next call.
     */
    public HistoryDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new HistoryInsertAdapter(database);
        new DeleteHistoryBeforeStatement(database);
        this.deleteByUidStatement = new DeleteHistoryByUidStatement(database);
        this.updateUidStatement = new UpdateHistoryUidStatement(database);
    }

    @Override
    public void saveList(HistoryRecord record) {
        // The insert uses INSERT OR ABORT, so an id that already exists makes it throw; endTransaction() still
        // runs.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(record);
            // Without this call, endTransaction() rolls the insert back instead of committing it.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public ArrayList getList(int uid) {
        // Pooled query with one bind slot; the finally block releases it back only after the
        // cursor is closed.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select * from `history_op` where uid=? order by id desc", 1);
        query.bindLong(1, (long) uid);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.db, query, false);
        try {
            // Column indexes are looked up by name, so the loop does not depend on the column
            // order of select *; a missing column throws here, before any row is read.
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int uidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int bookIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            int chapterIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "chapterId");
            int readTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "readTime");
            // getCount() only sizes the list; an empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Only id is checked for NULL and becomes a null Long; the other four columns are
                // read directly as ints.
                arrayList.add(new HistoryRecord((!cursor.isNull(idIndex) ? Long.valueOf(cursor.getLong(idIndex)) : null), cursor.getInt(uidIndex), cursor.getInt(bookIdIndex), cursor.getInt(chapterIdIndex), cursor.getInt(readTimeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteList(int uid) {
        this.db.assertNotSuspendingTransaction();
        // The statement is bound before beginTransaction() runs, and the finally block passes it to release() even if
        // executeUpdateDelete() throws.
        SupportSQLiteStatement statement = this.updateUidStatement.acquire();
        statement.bindLong(1, (long) uid);
        this.db.beginTransaction();
        try {
            // Gives every history_op row whose uid is zero or below the passed uid; rows of other
            // uids are left as they are.
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.updateUidStatement.release(statement);
        }
    }

    @Override
    public void deleteAllFor(int uid) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByUidStatement.acquire();
        statement.bindLong(1, (long) uid);
        this.db.beginTransaction();
        try {
            // Deletes all history_op rows whose uid equals the argument; no matching rows is not
            // an error.
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteByUidStatement.release(statement);
        }
    }
}
