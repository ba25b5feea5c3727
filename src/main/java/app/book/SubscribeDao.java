/*
 * Stores per-user, per-book rows in the subscribe table through Room. It deletes them, checks or
 * observes their entire flag, observes their chapter ids, and inserts or replaces rows. Blocking
 * methods assert they are not in a suspending transaction, and writes run in a transaction that
 * commits only when no exception is thrown. Observing methods return RxRoom flowables that run
 * again when subscribe changes; ChapterIdsCallable and SubscribeExistsCallable query the public
 * database field directly. saveRecords writes a list through the insertion adapter, while
 * updateRecord writes one row through the replace adapter.
 */
package app.book;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

import java.util.ArrayList;

import entity.Subscribe;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SubscribeDao implements RecordStore {
    public final RoomDatabase database;
    public final SubscribeInsertAdapter insertionAdapter;
    public final SubscribeDeleteStatement deleteStatement;
    public final SubscribeReplaceAdapter replaceAdapter;

    public SubscribeDao(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertionAdapter = new SubscribeInsertAdapter(appDatabase);
        this.deleteStatement = new SubscribeDeleteStatement(appDatabase);
        this.replaceAdapter = new SubscribeReplaceAdapter(appDatabase);
    }

    @Override // app.book.RecordStore
    public final void deleteRecord(int userId, int bookId) {
        this.database.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.deleteStatement;
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        // bookId is bound to placeholder 1 and userId to placeholder 2, the reverse of the
        // parameter order. The binding must follow the placeholder order in the delete statement's
        // SQL.
        statement.bindLong(1, bookId);
        statement.bindLong(2, userId);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released in finally, so the shared statement is handed back even when the delete
            // throws.
            sharedSQLiteStatement.release(statement);
        }
    }

    @Override // app.book.RecordStore
    public final boolean hasRecord(int userId, int bookId) {
        // limit 1 means only the first matching row's entire value is checked.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select entire from subscribe where userId=? and bookId=? limit 1", 2);
        query.bindLong(1, userId);
        query.bindLong(2, bookId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            boolean exists = false;
            // Returns true only when a row exists and its entire column is nonzero. Both no
            // matching row and a value of 0 give false.
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                exists = true;
            }
            return exists;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // app.book.RecordStore
    public final FlowableFlatMapMaybe observeRecords(int userId, int bookId) {
        // Each emission is an int array of the chapterId values for this user and book, empty when
        // nothing matches.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select chapterId from subscribe where userId=? and bookId=?", 2);
        query.bindLong(1, userId);
        query.bindLong(2, bookId);
        return (FlowableFlatMapMaybe) androidx.room.RxRoom.createFlowable(this.database, new String[]{"subscribe"}, new ChapterIdsCallable(this, query));
    }

    @Override // app.book.RecordStore
    public final FlowableFlatMapMaybe observeRecord(int userId, int bookId) {
        // No limit is used here, but SubscribeExistsCallable reads only the first row.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select entire from subscribe where userId=? and bookId=?", 2);
        query.bindLong(1, userId);
        query.bindLong(2, bookId);
        return (FlowableFlatMapMaybe) androidx.room.RxRoom.createFlowable(this.database, new String[]{"subscribe"}, new SubscribeExistsCallable(this, query));
    }

    @Override // app.book.RecordStore
    public final void saveRecords(ArrayList arrayList) {
        this.database.assertNotSuspendingTransaction();
        // All rows in the list share one transaction, so a failure on any row rolls back the whole
        // batch.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(arrayList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.book.RecordStore
    public final void updateRecord(Subscribe subscribe) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The row with the same key is written over; the insert adapter would ignore it.
            this.replaceAdapter.insert(subscribe);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
