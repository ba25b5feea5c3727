package app.book;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import model.LibraryBook;

/**
 * DAO over the library table. Rows are picked by bookId and uid, except in updateState, which
 * matches bookId alone.
 */
public final class LibraryDaoImpl implements ProgressStore {
    public final RoomDatabase db;
    public final LibraryInsertAdapter insertAdapter;
    public final ResetProgressStatement resetProgressStatement;
    public final FavoriteStatement favoriteStatement;
    public final AutoSubscribeStatement autoSubscribeStatement;
    public final MigrateLibraryUidStatement migrateUidStatement;
    public final DeleteInvalidLibraryStatement deleteInvalidLibraryStatement;
    public final FirstChapterStatement firstChapterStatement;

    public LibraryDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new LibraryInsertAdapter(database);
        this.resetProgressStatement = new ResetProgressStatement(database);
        this.favoriteStatement = new FavoriteStatement(database);
        new UnfavoriteStatement(database);
        this.autoSubscribeStatement = new AutoSubscribeStatement(database);
        this.migrateUidStatement = new MigrateLibraryUidStatement(database);
        this.deleteInvalidLibraryStatement = new DeleteInvalidLibraryStatement(database);
        this.firstChapterStatement = new FirstChapterStatement(database);
    }

    @Override
    public void saveProgress(LibraryBook libraryBook) {
        // INSERT OR REPLACE swaps out an existing row with the same key whole, including favorite
        // and autoSubscribe.
        this.db.b();
        this.db.c();
        try {
            this.insertAdapter.g(libraryBook);
            this.db.q();
        } finally {
            this.db.l();
        }
    }

    @Override
    public void deleteProgress(int uid) {
        this.db.b();
        w0.f_2 statement = this.migrateUidStatement.a();
        statement.m(1, (long) uid);
        this.db.c();
        try {
            statement.Q();
            this.db.q();
        } finally {
            this.db.l();
            this.migrateUidStatement.d(statement);
        }
    }

    @Override
    public void clearAll() {
        this.db.b();
        w0.f_2 statement = this.deleteInvalidLibraryStatement.a();
        this.db.c();
        try {
            statement.Q();
            this.db.q();
        } finally {
            this.db.l();
            this.deleteInvalidLibraryStatement.d(statement);
        }
    }

    @Override
    public void updateCount(int uid, int bookId) {
        this.db.b();
        w0.f_2 statement = this.resetProgressStatement.a();
        // bookId goes to placeholder 1 and uid to 2, matching the SQL. Swapping them quietly hits
        // another row or none.
        statement.m(1, (long) bookId);
        statement.m(2, (long) uid);
        this.db.c();
        try {
            statement.Q();
            this.db.q();
        } finally {
            this.db.l();
            this.resetProgressStatement.d(statement);
        }
    }

    @Override
    public void updateState(int firstChapterId, int bookId) {
        this.db.b();
        w0.f_2 statement = this.firstChapterStatement.a();
        statement.m(1, (long) firstChapterId);
        statement.m(2, (long) bookId);
        this.db.c();
        try {
            statement.Q();
            this.db.q();
        } finally {
            this.db.l();
            this.firstChapterStatement.d(statement);
        }
    }

    @Override
    public void updateTimestamp(int uid, long favTime, int bookId) {
        this.db.b();
        w0.f_2 statement = this.favoriteStatement.a();
        // The binding order favTime, bookId, uid follows the SQL. favorite is forced to 1 here.
        statement.m(1, favTime);
        statement.m(2, (long) bookId);
        statement.m(3, (long) uid);
        this.db.c();
        try {
            statement.Q();
            this.db.q();
        } finally {
            this.db.l();
            this.favoriteStatement.d(statement);
        }
    }

    @Override
    public void updateFlag(int uid, int bookId, boolean autoSubscribe) {
        this.db.b();
        w0.f_2 statement = this.autoSubscribeStatement.a();
        statement.m(1, autoSubscribe ? 1 : 0);
        statement.m(2, (long) bookId);
        statement.m(3, (long) uid);
        this.db.c();
        try {
            statement.Q();
            this.db.q();
        } finally {
            this.db.l();
            this.autoSubscribeStatement.d(statement);
        }
    }

    @Override
    public LibraryBook getProgress(int uid, int bookId) {
        LibraryBook libraryBook;
        androidx.room.w_2 query = androidx.room.w_2.c(2, "select * from library where bookId=? and uid=?");
        query.m(1, (long) bookId);
        query.m(2, (long) uid);
        this.db.b();
        Cursor cursor = androidx.activity.v_2.w(this.db, query, false);
        try {
            int bookIdIndex = androidx.activity.t_2.x(cursor, "bookId");
            int chapterIdIndex = androidx.activity.t_2.x(cursor, "chapterId");
            int chapterPositionIndex = androidx.activity.t_2.x(cursor, "chapterPosition");
            int indexPositionIndex = androidx.activity.t_2.x(cursor, "indexPosition");
            int chapterTitleIndex = androidx.activity.t_2.x(cursor, "chapterTitle");
            int readTimeIndex = androidx.activity.t_2.x(cursor, "readTime");
            int favoriteIndex = androidx.activity.t_2.x(cursor, "favorite");
            int autoSubscribeIndex = androidx.activity.t_2.x(cursor, "autoSubscribe");
            int favTimeIndex = androidx.activity.t_2.x(cursor, "favTime");
            int isGiveIndex = androidx.activity.t_2.x(cursor, "isGive");
            int uidIndex = androidx.activity.t_2.x(cursor, "uid");
            int badgeTextIndex = androidx.activity.t_2.x(cursor, "badgeText");
            int badgeColorIndex = androidx.activity.t_2.x(cursor, "badgeColor");
            int firstChapterIdIndex = androidx.activity.t_2.x(cursor, "firstChapterId");
            if (cursor.moveToFirst()) {
                // Any nonzero int decodes to true for favorite and autoSubscribe. A NULL
                // chapterTitle, badgeText or badgeColor stays null.
                libraryBook = new LibraryBook(cursor.getInt(bookIdIndex), cursor.getInt(chapterIdIndex), cursor.getInt(chapterPositionIndex), cursor.getInt(indexPositionIndex), (cursor.isNull(chapterTitleIndex) ? null : cursor.getString(chapterTitleIndex)), cursor.getLong(readTimeIndex), (cursor.getInt(favoriteIndex) != 0), (cursor.getInt(autoSubscribeIndex) != 0), cursor.getLong(favTimeIndex), cursor.getInt(isGiveIndex), cursor.getInt(uidIndex), (cursor.isNull(badgeTextIndex) ? null : cursor.getString(badgeTextIndex)), (cursor.isNull(badgeColorIndex) ? null : cursor.getString(badgeColorIndex)), cursor.getInt(firstChapterIdIndex));
            } else {
                libraryBook = null;
            }
            return libraryBook;
        } finally {
            cursor.close();
            query.e();
        }
    }
}
