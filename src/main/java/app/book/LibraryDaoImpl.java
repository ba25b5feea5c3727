/*
 * Reads and updates per-user reading-progress rows in the library table. saveProgress inserts or
 * replaces a whole LibraryBook and getProgress reads one back. Each other write borrows a shared
 * compiled statement held in a field, binds its arguments in the slot order of that statement's
 * SQL, runs it inside a transaction and returns the statement in a finally block. Rows with uid
 * zero or below are handled apart: deleteProgress moves them onto a given uid and clearAll deletes
 * them. Every method first calls assertNotSuspendingTransaction().
 */
package app.book;

import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import entity.LibraryBook;

public final class LibraryDaoImpl implements ProgressStore {
    public final RoomDatabase db;
    /**
     * Uses OR REPLACE, so saveProgress overwrites a conflicting row as a whole and does not merge
     * fields.
     */
    public final LibraryInsertAdapter insertAdapter;
    public final ResetProgressStatement resetProgressStatement;
    public final FavoriteStatement favoriteStatement;
    public final AutoSubscribeStatement autoSubscribeStatement;
    public final MigrateLibraryUidStatement migrateUidStatement;
    public final DeleteInvalidLibraryStatement deleteInvalidLibraryStatement;
    public final FirstChapterStatement firstChapterStatement;

    /**
     * Each statement object is created once here and reused by every call through acquire() and
     * release().
     */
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
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(libraryBook);
            // Marking success before endTransaction() is what commits; if insert() throws, this
            // line is skipped and the insert is rolled back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteProgress(int uid) {
        this.db.assertNotSuspendingTransaction();
        // Runs an UPDATE OR IGNORE and deletes nothing: every library row with uid zero or below
        // takes the passed uid, and a row whose change would break a constraint is skipped and
        // keeps its old uid.
        SupportSQLiteStatement statement = this.migrateUidStatement.acquire();
        statement.bindLong(1, (long) uid);
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.migrateUidStatement.release(statement);
        }
    }

    @Override
    public void clearAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement has no slots, so nothing is bound; it deletes only rows whose uid is zero
        // or below, not the whole table.
        SupportSQLiteStatement statement = this.deleteInvalidLibraryStatement.acquire();
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteInvalidLibraryStatement.release(statement);
        }
    }

    @Override
    public void updateCount(int uid, int bookId) {
        this.db.assertNotSuspendingTransaction();
        // Sets chapterId, chapterPosition and indexPosition to 0 and chapterTitle to '' rather
        // than NULL, for this book and user only.
        SupportSQLiteStatement statement = this.resetProgressStatement.acquire();
        // Slot 1 takes bookId and slot 2 takes uid, the reverse of the parameter order, to match
        // the WHERE clause.
        statement.bindLong(1, (long) bookId);
        statement.bindLong(2, (long) uid);
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.resetProgressStatement.release(statement);
        }
    }

    @Override
    public void updateState(int firstChapterId, int bookId) {
        this.db.assertNotSuspendingTransaction();
        // Changes firstChapterId on the rows of bookId for every uid, because the statement has no
        // uid condition.
        SupportSQLiteStatement statement = this.firstChapterStatement.acquire();
        statement.bindLong(1, (long) firstChapterId);
        statement.bindLong(2, (long) bookId);
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.firstChapterStatement.release(statement);
        }
    }

    @Override
    public void updateTimestamp(int uid, long favTime, int bookId) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.favoriteStatement.acquire();
        // The SQL also sets favorite to 1, so this call always marks the book as a favorite; the
        // slots are favTime, bookId and uid.
        statement.bindLong(1, favTime);
        statement.bindLong(2, (long) bookId);
        statement.bindLong(3, (long) uid);
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.favoriteStatement.release(statement);
        }
    }

    @Override
    public void updateFlag(int uid, int bookId, boolean autoSubscribe) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.autoSubscribeStatement.acquire();
        // The boolean is stored as 1 or 0, the same encoding that getProgress reads back with !=
        // 0.
        statement.bindLong(1, autoSubscribe ? 1 : 0);
        statement.bindLong(2, (long) bookId);
        statement.bindLong(3, (long) uid);
        this.db.beginTransaction();
        try {
            // If no row matches the bookId and uid pair, nothing changes and no exception is
            // thrown.
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.autoSubscribeStatement.release(statement);
        }
    }

    @Override
    public LibraryBook getProgress(int uid, int bookId) {
        LibraryBook libraryBook;
        // Two-slot pooled query; slot 1 takes bookId and slot 2 takes uid to match the WHERE
        // clause, and the finally block releases it.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select * from library where bookId=? and uid=?", 2);
        query.bindLong(1, (long) bookId);
        query.bindLong(2, (long) uid);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.db, query, false);
        try {
            // All fourteen column indexes are resolved by name first; a missing column makes
            // getColumnIndexOrThrow throw before any row is read.
            int bookIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            int chapterIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "chapterId");
            int chapterPositionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "chapterPosition");
            int indexPositionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "indexPosition");
            int chapterTitleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "chapterTitle");
            int readTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "readTime");
            int favoriteIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int autoSubscribeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "autoSubscribe");
            int favTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "favTime");
            int isGiveIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isGive");
            int uidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int badgeTextIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "badgeText");
            int badgeColorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "badgeColor");
            int firstChapterIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "firstChapterId");
            // Only the first row is read; with no row the method returns null, so callers must
            // handle a book that has no progress for this user.
            if (cursor.moveToFirst()) {
                // favorite and autoSubscribe turn any non-zero int into true; the three text
                // columns map NULL to null, while the numeric columns are read without a NULL
                // check.
                libraryBook = new LibraryBook(cursor.getInt(bookIdIndex), cursor.getInt(chapterIdIndex), cursor.getInt(chapterPositionIndex), cursor.getInt(indexPositionIndex), (cursor.isNull(chapterTitleIndex) ? null : cursor.getString(chapterTitleIndex)), cursor.getLong(readTimeIndex), (cursor.getInt(favoriteIndex) != 0), (cursor.getInt(autoSubscribeIndex) != 0), cursor.getLong(favTimeIndex), cursor.getInt(isGiveIndex), cursor.getInt(uidIndex), (cursor.isNull(badgeTextIndex) ? null : cursor.getString(badgeTextIndex)), (cursor.isNull(badgeColorIndex) ? null : cursor.getString(badgeColorIndex)), cursor.getInt(firstChapterIdIndex));
            } else {
                libraryBook = null;
            }
            return libraryBook;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
