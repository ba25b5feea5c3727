/*
 * Loads one book together with its chapter and reading state from a Room query. call() runs the
 * query against the DAO's database and resolves every expected column by name. If the cursor has a
 * first row, it reads the book columns into a BookEntity and wraps that with the chapter-side
 * columns in a BookWithChapter. The cursor is opened and closed inside each call. The bound query
 * belongs to this task: call() never releases it, so repeated calls reuse it, and only finalize()
 * hands it back.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import entity.BookEntity;
import entity.BookVert;
import entity.BookWithChapter;

/**
 * Runs one Room query and maps at most one row into a BookWithChapter that wraps a BookEntity. It
 * returns null when the query yields no rows.
 */
public final class BookQueryTask implements Callable {

    /**
     * Only its database field is read, as the database that DBUtil.query runs against; a null dao
     * fails with NullPointerException when call() starts.
     */
    public final ExtendBookDaoImpl dao;

    /**
     * Its SQL must produce every column name looked up in call(), including the aliased
     * "bookId:1", or call() throws before reading any row.
     */
    public final RoomSQLiteQuery query;

    /**
     * Only stores the two references; nothing runs against the database until call() is invoked.
     */
    public BookQueryTask(ExtendBookDaoImpl extendBookDaoImpl, RoomSQLiteQuery query) {
        this.dao = extendBookDaoImpl;
        this.query = query;
    }

    /**
     * The raw Callable type makes the declared result Object, so callers must cast it to
     * BookWithChapter and handle null.
     */
    @Override
    public final Object call() throws Exception {
        // false tells DBUtil.query not to copy the result into an in-memory cursor, so values are
        // read straight from the database cursor.
        Cursor queryCursor = DBUtil.query(this.dao.database, this.query, false);
        try {
            // All indexes are resolved before the row check, so a query that lacks any of these
            // columns throws IllegalArgumentException even when it matches no rows.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(queryCursor, "bookId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(queryCursor, "chapterId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(queryCursor, "chapterPosition");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(queryCursor, "indexPosition");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(queryCursor, "chapterTitle");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(queryCursor, "readTime");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(queryCursor, "favorite");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(queryCursor, "autoSubscribe");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(queryCursor, "favTime");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(queryCursor, "isGive");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(queryCursor, "uid");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(queryCursor, "badgeText");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(queryCursor, "badgeColor");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(queryCursor, "firstChapterId");
            // The query yields bookId twice. "bookId:1" is the second occurrence and feeds the
            // chapter side, while plain "bookId" feeds BookEntity. Swapping them mixes up the two
            // ids whenever they differ.
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(queryCursor, "bookId:1");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(queryCursor, "name");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(queryCursor, "chapterCount");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(queryCursor, "authorName");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(queryCursor, "authorId");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(queryCursor, "caption");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(queryCursor, "shortCaption");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(queryCursor, "category");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(queryCursor, "subcategory");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(queryCursor, "lastChapterId");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(queryCursor, "lastChapterTitle");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(queryCursor, "chapterUpdateTime");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(queryCursor, "voteNumber");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(queryCursor, "readNumber");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(queryCursor, "status");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(queryCursor, "label");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(queryCursor, "tags");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(queryCursor, "wordCount");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(queryCursor, "sectionId");
            int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(queryCursor, "entireSubscribe");
            int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(queryCursor, "bookUpdateTime");
            int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(queryCursor, "chapterLatestUpdate");
            int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(queryCursor, "evaluation");
            int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(queryCursor, "bookUpdateState");
            int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(queryCursor, "score");
            int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(queryCursor, "bookTag");
            int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(queryCursor, "createTime");
            int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(queryCursor, "copyright");
            int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(queryCursor, "isOriginal");
            int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(queryCursor, "ageClass");
            int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(queryCursor, "authorHomeLink");
            int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(queryCursor, "totalPv");
            int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(queryCursor, "vipBookLabel");
            int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(queryCursor, "bookVip");
            int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(queryCursor, "isVipPreempt");
            int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(queryCursor, "vert");
            // Remains null unless a first row exists; that null is the empty-result return value.
            BookWithChapter bookWithChapter = null;
            // Only the first row is mapped, and any further rows the query returns are ignored.
            if (queryCursor.moveToFirst()) {
                // Numeric columns use getInt or getLong with no isNull check, so on Android's
                // SQLite cursor a NULL id, count or time arrives as 0; only String columns keep
                // null.
                int chapterId = queryCursor.getInt(columnIndexOrThrow2);
                int chapterPosition = queryCursor.getInt(columnIndexOrThrow3);
                int indexPosition = queryCursor.getInt(columnIndexOrThrow4);
                String chapterTitle = queryCursor.isNull(columnIndexOrThrow5) ? null : queryCursor.getString(columnIndexOrThrow5);
                long readTime = queryCursor.getLong(columnIndexOrThrow6);
                // Booleans are stored as integers: any nonzero value maps to true, and 0 maps to
                // false.
                boolean favorite = queryCursor.getInt(columnIndexOrThrow7) != 0;
                boolean autoSubscribe = queryCursor.getInt(columnIndexOrThrow8) != 0;
                long favTime = queryCursor.getLong(columnIndexOrThrow9);
                int isGive = queryCursor.getInt(columnIndexOrThrow10);
                int uid = queryCursor.getInt(columnIndexOrThrow11);
                String badgeText = queryCursor.isNull(columnIndexOrThrow12) ? null : queryCursor.getString(columnIndexOrThrow12);
                String badgeColor = queryCursor.isNull(columnIndexOrThrow13) ? null : queryCursor.getString(columnIndexOrThrow13);
                int firstChapterId = queryCursor.getInt(columnIndexOrThrow14);
                // Read from the aliased second bookId column and passed to BookWithChapter; bookId
                // on the next line comes from the first column and goes into BookEntity.
                int chapterBookId = queryCursor.getInt(columnIndexOrThrow15);
                int bookId = queryCursor.getInt(columnIndexOrThrow);
                String name = queryCursor.isNull(columnIndexOrThrow16) ? null : queryCursor.getString(columnIndexOrThrow16);
                int chapterCount = queryCursor.getInt(columnIndexOrThrow17);
                String authorName = queryCursor.isNull(columnIndexOrThrow18) ? null : queryCursor.getString(columnIndexOrThrow18);
                int authorId = queryCursor.getInt(columnIndexOrThrow19);
                String caption = queryCursor.isNull(columnIndexOrThrow20) ? null : queryCursor.getString(columnIndexOrThrow20);
                String shortCaption = queryCursor.isNull(columnIndexOrThrow21) ? null : queryCursor.getString(columnIndexOrThrow21);
                String category = queryCursor.isNull(columnIndexOrThrow22) ? null : queryCursor.getString(columnIndexOrThrow22);
                String subcategory = queryCursor.isNull(columnIndexOrThrow23) ? null : queryCursor.getString(columnIndexOrThrow23);
                int lastChapterId = queryCursor.getInt(columnIndexOrThrow24);
                String lastChapterTitle = queryCursor.isNull(columnIndexOrThrow25) ? null : queryCursor.getString(columnIndexOrThrow25);
                long chapterUpdateTime = queryCursor.getLong(columnIndexOrThrow26);
                int voteNumber = queryCursor.getInt(columnIndexOrThrow27);
                int readNumber = queryCursor.getInt(columnIndexOrThrow28);
                int status = queryCursor.getInt(columnIndexOrThrow29);
                String label = queryCursor.isNull(columnIndexOrThrow30) ? null : queryCursor.getString(columnIndexOrThrow30);
                String tags = queryCursor.isNull(columnIndexOrThrow31) ? null : queryCursor.getString(columnIndexOrThrow31);
                int wordCount = queryCursor.getInt(columnIndexOrThrow32);
                int sectionId = queryCursor.getInt(columnIndexOrThrow33);
                boolean entireSubscribe = queryCursor.getInt(columnIndexOrThrow34) != 0;
                long bookUpdateTime = queryCursor.getLong(columnIndexOrThrow35);
                long chapterLatestUpdate = queryCursor.getLong(columnIndexOrThrow36);
                String evaluation = queryCursor.isNull(columnIndexOrThrow37) ? null : queryCursor.getString(columnIndexOrThrow37);
                boolean bookUpdateState = queryCursor.getInt(columnIndexOrThrow38) != 0;
                // score is the only float column; reading it with getInt would drop its fraction.
                float score = queryCursor.getFloat(columnIndexOrThrow39);
                String bookTag = queryCursor.isNull(columnIndexOrThrow40) ? null : queryCursor.getString(columnIndexOrThrow40);
                long createTime = queryCursor.getLong(columnIndexOrThrow41);
                String copyright = queryCursor.isNull(columnIndexOrThrow42) ? null : queryCursor.getString(columnIndexOrThrow42);
                int isOriginal = queryCursor.getInt(columnIndexOrThrow43);
                String ageClass = queryCursor.isNull(columnIndexOrThrow44) ? null : queryCursor.getString(columnIndexOrThrow44);
                String authorHomeLink = queryCursor.isNull(columnIndexOrThrow45) ? null : queryCursor.getString(columnIndexOrThrow45);
                String totalPv = queryCursor.isNull(columnIndexOrThrow46) ? null : queryCursor.getString(columnIndexOrThrow46);
                int vipBookLabel = queryCursor.getInt(columnIndexOrThrow47);
                int bookVip = queryCursor.getInt(columnIndexOrThrow48);
                int isVipPreempt = queryCursor.getInt(columnIndexOrThrow49);
                BookVert bookVert;
                // A NULL vert column gives a null BookVert; otherwise a BookVert is built from the
                // column's text, so one is created only when the column holds a value.
                if (queryCursor.isNull(columnIndexOrThrow50)) {
                    bookVert = null;
                } else {
                    String vert = null;
                    if (!queryCursor.isNull(columnIndexOrThrow50)) {
                        vert = queryCursor.getString(columnIndexOrThrow50);
                    }
                    bookVert = new BookVert(vert);
                }
                // Arguments are positional and many share a type. An order that differs from the
                // BookEntity constructor still compiles but stores values in the wrong fields.
                BookEntity bookInfo = new BookEntity(bookId, name, chapterCount, authorName, authorId, bookVert, caption, shortCaption, category, subcategory, lastChapterId, lastChapterTitle, chapterUpdateTime, voteNumber, readNumber, status, label, tags, wordCount, sectionId, entireSubscribe, bookUpdateTime, chapterLatestUpdate, evaluation, bookUpdateState, score, bookTag, createTime, copyright, isOriginal, ageClass, authorHomeLink, totalPv, vipBookLabel, bookVip, isVipPreempt);
                // The same positional rule holds here: chapterBookId, chapterId, chapterPosition
                // and indexPosition are adjacent ints, so swapping any of them compiles and
                // silently misassigns ids.
                bookWithChapter = new BookWithChapter(bookInfo, chapterBookId, chapterId, chapterPosition, indexPosition, chapterTitle, readTime, favorite, autoSubscribe, favTime, isGive, uid, badgeText, badgeColor, firstChapterId);
            }
            // The result carries only values already copied out of the cursor, so closing the
            // cursor in finally does not affect it.
            return bookWithChapter;
        } finally {
            // Runs on the normal return and also when a column lookup or read throws, so the
            // cursor is closed on every exit once DBUtil.query has returned it.
            queryCursor.close();
        }
    }

    /**
     * Runs only when the garbage collector finalizes this task. query.release() therefore happens at no
     * predictable time, and never while the task stays reachable.
     */
    @Override
    public final void finalize() {
        // RoomSQLiteQuery.release() returns the query object to Room's shared pool for reuse, so
        // it must not run while call() could still use this query.
        this.query.release();
    }
}
