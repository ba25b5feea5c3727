/*
 * Reads and writes rows of the bookmark table through a Room database for the ChapterStore
 * interface. Each write acquires a shared statement or the insertion adapter built in the
 * constructor, binds its arguments and runs it in its own transaction. If the statement throws,
 * setTransactionSuccessful is skipped and endTransaction rolls the change back; shared statements
 * are released in finally so they can be reused. Reads bind a pooled RoomSQLiteQuery, map each
 * cursor row to a Bookmark and release the query. The exception is observeChapters, which hands
 * its query to BookmarkListCallable so RxRoom can rerun it when the table changes. Every method
 * except observeChapters first calls assertNotSuspendingTransaction.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

import java.util.ArrayList;

import androidx.sqlite.db.SupportSQLiteStatement;
import entity.Bookmark;

public final class BookmarkDaoImpl
implements ChapterStore {
    /**
     * Database that every statement, adapter and query here runs against; BookmarkListCallable
     * also reads it through this field.
     */
    public final RoomDatabase database;
    /**
     * Used by saveBookmark; its INSERT OR REPLACE lets a save overwrite a conflicting row instead
     * of failing.
     */
    public final BookmarkInsertAdapter insertAdapter;
    /**
     * Shared delete by id, held between acquire and release by markChapterRead.
     */
    public final DeleteBookmarkByIdStatement deleteByIdStatement;
    /**
     * Shared four-placeholder delete run by deleteBookmark.
     */
    public final DeleteBookmarkByPositionStatement deleteByPositionStatement;
    /**
     * Shared update run by deleteChapter.
     */
    public final UpdateBookmarksUserIdStatement updateUserIdStatement;

    /**
     * Every statement is built on the same database passed here, because the writes run inside
     * that database's transactions.
     */
    public BookmarkDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new BookmarkInsertAdapter(roomDatabase);
        this.deleteByIdStatement = new DeleteBookmarkByIdStatement(roomDatabase);
        // These statements are created but never kept.
        new DeleteBookmarkByBookAndUserStatement(roomDatabase);
        new DeleteAllBookmarksStatement(roomDatabase);
        this.deleteByPositionStatement = new DeleteBookmarkByPositionStatement(roomDatabase);
        new DeleteBookmarksByUserStatement(roomDatabase);
        this.updateUserIdStatement = new UpdateBookmarksUserIdStatement(roomDatabase);
    }

    /**
     * Deletes nothing. It sets userId to the given value on every bookmark whose userId is zero or
     * negative. For example, with userId 42, rows stored with 0 or -1 move to user 42, while rows
     * of user 7 stay as they are.
     */
    @Override
    public void deleteChapter(int userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateUserIdStatement.acquire();
        // Index 1 is the only placeholder, the new userId in the SET clause.
        statement.bindLong(1, userId);
        this.database.beginTransaction();
        try {
            statement.execute();
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            // endTransaction runs first, then the statement goes back for reuse; both sit in
            // finally so this happens even when execute throws.
            this.database.endTransaction();
            this.updateUserIdStatement.release(statement);
        }
    }

    /**
     * Inserts or replaces one bookmark in its own transaction; the adapter's query stores an id of
     * 0 as NULL.
     */
    @Override
    public void saveBookmark(Bookmark bookmark) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(bookmark);
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes the bookmark whose id matches. An id with no row deletes nothing and raises no
     * error.
     */
    @Override
    public void markChapterRead(int id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByIdStatement.acquire();
        statement.bindLong(1, id);
        this.database.beginTransaction();
        try {
            statement.execute();
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(statement);
        }
    }

    /**
     * Deletes bookmarks matching all four values. The parameters arrive as position, chapter,
     * book, user, but the query's placeholders are book, user, position, chapter, so the bind
     * indices below follow the query and not the parameter list.
     */
    @Override
    public void deleteBookmark(int chapterPosition, int chapterId, int bookId, int userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByPositionStatement.acquire();
        statement.bindLong(1, bookId);
        statement.bindLong(2, userId);
        statement.bindLong(3, chapterPosition);
        statement.bindLong(4, chapterId);
        this.database.beginTransaction();
        try {
            statement.execute();
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            this.database.endTransaction();
            this.deleteByPositionStatement.release(statement);
        }
    }

    /**
     * Returns every bookmark for one chapter, book and user, in no fixed order, or an empty list
     * when none match.
     */
    @Override
    public ArrayList getChapters(int chapterId, int bookId, int userId) {
        // The 3 is the placeholder count and must match the question marks in the SQL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from bookmark where chapterId=? and bookId=? and userId=?", 3);
        query.bindLong(1, chapterId);
        query.bindLong(2, bookId);
        query.bindLong(3, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        // The finally block closes the cursor and returns the query to the pool even if mapping a
        // row throws.
        try {
            // Column indices are found by name once before the loop; a missing column throws
            // before any row is read.
            int bookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            int chapterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chapterId");
            int chapterPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chapterPosition");
            int indexPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "indexPosition");
            int chapterTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chapterTitle");
            int markDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "markDesc");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Bookmark bookmark = new Bookmark(cursor.getInt(bookIdIndex), cursor.getInt(chapterIdIndex), cursor.getInt(chapterPositionIndex), cursor.getInt(indexPositionIndex), cursor.isNull(chapterTitleIndex) ? null : cursor.getString(chapterTitleIndex), cursor.isNull(markDescIndex) ? null : cursor.getString(markDescIndex), cursor.getLong(createTimeIndex), cursor.getInt(userIdIndex));
                // The constructor takes no id, so it is set on the new object afterwards.
                bookmark.id = cursor.getInt(idIndex);
                arrayList.add(bookmark);
            }
            return arrayList;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns a stream that emits one book's bookmarks for a user, newest createTime first. It
     * emits again whenever Room reports a change to the bookmark table.
     */
    @Override
    public FlowableFlatMapMaybe observeChapters(int bookId, int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from bookmark where bookId=? and userId=? order by createTime desc", 2);
        query.bindLong(1, bookId);
        query.bindLong(2, userId);
        // The query is not released here: the callable keeps it and reruns it for each emission.
        return (FlowableFlatMapMaybe) RxRoom.createFlowable(this.database, new String[]{"bookmark"}, new BookmarkListCallable(this, query));
    }
}
