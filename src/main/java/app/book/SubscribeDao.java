package app.book;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

import java.util.ArrayList;

import entity.Subscribe;
import sqlite.SqliteStatement;

/**
 * The store for per-chapter subscribe rows, keyed by userId and bookId.
 */
public final class SubscribeDao implements RecordStore {
    public final RoomDatabase database;
    public final SubscribeInsertAdapter insertionAdapter;
    public final SubscribeDeleteStatement deleteStatement;

    public SubscribeDao(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertionAdapter = new SubscribeInsertAdapter(appDatabase);
        this.deleteStatement = new SubscribeDeleteStatement(appDatabase);
    }

    @Override // app.book.RecordStore
    public final void deleteRecord(int userId, int bookId) {
        this.database.b();
        SharedSQLiteStatement sharedSQLiteStatement = this.deleteStatement;
        SqliteStatement statement = sharedSQLiteStatement.a();
        statement.bindLong(1, userId);
        statement.bindLong(2, bookId);
        this.database.c();
        try {
            statement.executeUpdateDelete();
            this.database.q();
        } finally {
            this.database.l();
            sharedSQLiteStatement.d(statement);
        }
    }

    @Override // app.book.RecordStore
    public final boolean hasRecord(int userId, int bookId) {
        // limit 1 stops after the first matching row. Only its entire value decides the result.
        androidx.room.w_2 query = androidx.room.w_2.c(2, "select entire from subscribe where userId=? and bookId=? limit 1");
        query.m(1, userId);
        query.m(2, bookId);
        this.database.b();
        Cursor cursor = androidx.activity.v_2.w(this.database, query, false);
        try {
            boolean exists = false;
            // With no matching row the result is false, the same as when entire is 0.
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                exists = true;
            }
            return exists;
        } finally {
            cursor.close();
            query.e();
        }
    }

    @Override // app.book.RecordStore
    public final FlowableFlatMapMaybe observeRecords(int userId, int bookId) {
        // This emits every chapterId for the pair, possibly an empty array.
        androidx.room.w_2 query = androidx.room.w_2.c(2, "select chapterId from subscribe where userId=? and bookId=?");
        query.m(1, userId);
        query.m(2, bookId);
        return androidx.room.b0_2.a(this.database, new String[]{"subscribe"}, new ChapterIdsCallable(this, query));
    }

    @Override // app.book.RecordStore
    public final FlowableFlatMapMaybe observeRecord(int userId, int bookId) {
        // Unlike hasRecord, this has no limit. A missing row yields null instead of false.
        androidx.room.w_2 query = androidx.room.w_2.c(2, "select entire from subscribe where userId=? and bookId=?");
        query.m(1, userId);
        query.m(2, bookId);
        return androidx.room.b0_2.a(this.database, new String[]{"subscribe"}, new SubscribeExistsCallable(this, query));
    }

    @Override // app.book.RecordStore
    public final void saveRecords(ArrayList arrayList) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.h(arrayList);
            this.database.q();
        } finally {
            this.database.l();
        }
    }

    @Override // app.book.RecordStore
    public final void updateRecord(Subscribe subscribe) {
        this.database.b();
        this.database.c();
        try {
            // This goes through the same adapter call g() as a single insert.
            this.insertionAdapter.g(subscribe);
            this.database.q();
        } finally {
            this.database.l();
        }
    }
}
