package app.book;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import model.HistoryRecord;

import java.util.ArrayList;

/**
 * DAO over the history_op table. Each write calls b() and then c(), and l() sits in a finally
 * block so it runs even when the write throws.
 */
public final class HistoryDaoImpl implements ListStore {
    public final RoomDatabase db;
    public final HistoryInsertAdapter insertAdapter;
    public final DeleteHistoryByUidStatement deleteByUidStatement;
    public final UpdateHistoryUidStatement updateUidStatement;

    public HistoryDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new HistoryInsertAdapter(database);
        new DeleteHistoryBeforeStatement(database);
        this.deleteByUidStatement = new DeleteHistoryByUidStatement(database);
        this.updateUidStatement = new UpdateHistoryUidStatement(database);
    }

    @Override
    public void saveList(HistoryRecord record) {
        // The insert uses INSERT OR ABORT, so an id that already exists makes it throw; l() still
        // runs.
        this.db.b();
        this.db.c();
        try {
            this.insertAdapter.g(record);
            this.db.q();
        } finally {
            this.db.l();
        }
    }

    @Override
    public ArrayList getList(int uid) {
        // The 1 equals the number of ? placeholders in the SQL. Rows come back with the highest id
        // first.
        androidx.room.w_2 query = androidx.room.w_2.c(1, "select * from `history_op` where uid=? order by id desc");
        query.m(1, (long) uid);
        this.db.b();
        Cursor cursor = androidx.activity.v_2.w(this.db, query, false);
        try {
            int idIndex = androidx.activity.t_2.x(cursor, "id");
            int uidIndex = androidx.activity.t_2.x(cursor, "uid");
            int bookIdIndex = androidx.activity.t_2.x(cursor, "bookId");
            int chapterIdIndex = androidx.activity.t_2.x(cursor, "chapterId");
            int readTimeIndex = androidx.activity.t_2.x(cursor, "readTime");
            // The list is presized from the row count. An empty result gives an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL id becomes a null Long; the other columns are read as ints.
                arrayList.add(new HistoryRecord((!cursor.isNull(idIndex) ? Long.valueOf(cursor.getLong(idIndex)) : null), cursor.getInt(uidIndex), cursor.getInt(bookIdIndex), cursor.getInt(chapterIdIndex), cursor.getInt(readTimeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.e();
        }
    }

    @Override
    public void deleteList(int uid) {
        this.db.b();
        // The statement is bound before c() runs, and the finally block passes it to d() even if
        // Q() throws.
        w0.f_2 statement = this.updateUidStatement.a();
        statement.m(1, (long) uid);
        this.db.c();
        try {
            statement.Q();
            this.db.q();
        } finally {
            this.db.l();
            this.updateUidStatement.d(statement);
        }
    }

    @Override
    public void deleteAllFor(int uid) {
        this.db.b();
        w0.f_2 statement = this.deleteByUidStatement.a();
        statement.m(1, (long) uid);
        this.db.c();
        try {
            statement.Q();
            this.db.q();
        } finally {
            this.db.l();
            this.deleteByUidStatement.d(statement);
        }
    }
}
