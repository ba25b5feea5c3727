package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import model.BookInfo;
import model.BookVert;
import model.BookWithChapter;

/**
 * Runs one Room query and maps at most one row into a BookWithChapter that wraps a BookInfo. It
 * returns null when the query yields no rows.
 */
public final class BookQueryTask implements Callable {

    public final ExtendBookDaoImpl dao;

    public final RoomSQLiteQuery query;

    public BookQueryTask(ExtendBookDaoImpl extendBookDaoImpl, RoomSQLiteQuery query) {
        this.dao = extendBookDaoImpl;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        // The cursor is closed in the finally block below, so it is released even if a column
        // lookup or a constructor throws.
        Cursor queryCursor = v_2.w(this.dao.database, this.query, false);
        try {
            // Every column index is resolved by name once, before the row is read. The query must
            // select all fifty names below.
            int columnIndexOrThrow = t_2.x(queryCursor, "bookId");
            int columnIndexOrThrow2 = t_2.x(queryCursor, "chapterId");
            int columnIndexOrThrow3 = t_2.x(queryCursor, "chapterPosition");
            int columnIndexOrThrow4 = t_2.x(queryCursor, "indexPosition");
            int columnIndexOrThrow5 = t_2.x(queryCursor, "chapterTitle");
            int columnIndexOrThrow6 = t_2.x(queryCursor, "readTime");
            int columnIndexOrThrow7 = t_2.x(queryCursor, "favorite");
            int columnIndexOrThrow8 = t_2.x(queryCursor, "autoSubscribe");
            int columnIndexOrThrow9 = t_2.x(queryCursor, "favTime");
            int columnIndexOrThrow10 = t_2.x(queryCursor, "isGive");
            int columnIndexOrThrow11 = t_2.x(queryCursor, "uid");
            int columnIndexOrThrow12 = t_2.x(queryCursor, "badgeText");
            int columnIndexOrThrow13 = t_2.x(queryCursor, "badgeColor");
            int columnIndexOrThrow14 = t_2.x(queryCursor, "firstChapterId");
            // The query yields bookId twice. "bookId:1" is the second occurrence and feeds the
            // chapter side, while plain "bookId" feeds BookInfo. Swapping them mixes up the two
            // ids whenever they differ.
            int columnIndexOrThrow15 = t_2.x(queryCursor, "bookId:1");
            int columnIndexOrThrow16 = t_2.x(queryCursor, "name");
            int columnIndexOrThrow17 = t_2.x(queryCursor, "chapterCount");
            int columnIndexOrThrow18 = t_2.x(queryCursor, "authorName");
            int columnIndexOrThrow19 = t_2.x(queryCursor, "authorId");
            int columnIndexOrThrow20 = t_2.x(queryCursor, "caption");
            int columnIndexOrThrow21 = t_2.x(queryCursor, "shortCaption");
            int columnIndexOrThrow22 = t_2.x(queryCursor, "category");
            int columnIndexOrThrow23 = t_2.x(queryCursor, "subcategory");
            int columnIndexOrThrow24 = t_2.x(queryCursor, "lastChapterId");
            int columnIndexOrThrow25 = t_2.x(queryCursor, "lastChapterTitle");
            int columnIndexOrThrow26 = t_2.x(queryCursor, "chapterUpdateTime");
            int columnIndexOrThrow27 = t_2.x(queryCursor, "voteNumber");
            int columnIndexOrThrow28 = t_2.x(queryCursor, "readNumber");
            int columnIndexOrThrow29 = t_2.x(queryCursor, "status");
            int columnIndexOrThrow30 = t_2.x(queryCursor, "label");
            int columnIndexOrThrow31 = t_2.x(queryCursor, "tags");
            int columnIndexOrThrow32 = t_2.x(queryCursor, "wordCount");
            int columnIndexOrThrow33 = t_2.x(queryCursor, "sectionId");
            int columnIndexOrThrow34 = t_2.x(queryCursor, "entireSubscribe");
            int columnIndexOrThrow35 = t_2.x(queryCursor, "bookUpdateTime");
            int columnIndexOrThrow36 = t_2.x(queryCursor, "chapterLatestUpdate");
            int columnIndexOrThrow37 = t_2.x(queryCursor, "evaluation");
            int columnIndexOrThrow38 = t_2.x(queryCursor, "bookUpdateState");
            int columnIndexOrThrow39 = t_2.x(queryCursor, "score");
            int columnIndexOrThrow40 = t_2.x(queryCursor, "bookTag");
            int columnIndexOrThrow41 = t_2.x(queryCursor, "createTime");
            int columnIndexOrThrow42 = t_2.x(queryCursor, "copyright");
            int columnIndexOrThrow43 = t_2.x(queryCursor, "isOriginal");
            int columnIndexOrThrow44 = t_2.x(queryCursor, "ageClass");
            int columnIndexOrThrow45 = t_2.x(queryCursor, "authorHomeLink");
            int columnIndexOrThrow46 = t_2.x(queryCursor, "totalPv");
            int columnIndexOrThrow47 = t_2.x(queryCursor, "vipBookLabel");
            int columnIndexOrThrow48 = t_2.x(queryCursor, "bookVip");
            int columnIndexOrThrow49 = t_2.x(queryCursor, "isVipPreempt");
            int columnIndexOrThrow50 = t_2.x(queryCursor, "vert");
            // Stays null when moveToFirst finds no row, which is how an empty result is reported.
            BookWithChapter bookWithChapter = null;
            // Only the first row is used; any further rows are ignored.
            if (queryCursor.moveToFirst()) {
                // Numeric and boolean columns are read without an isNull check, unlike the text
                // columns.
                int chapterId = queryCursor.getInt(columnIndexOrThrow2);
                int chapterPosition = queryCursor.getInt(columnIndexOrThrow3);
                int indexPosition = queryCursor.getInt(columnIndexOrThrow4);
                String chapterTitle = queryCursor.isNull(columnIndexOrThrow5) ? null : queryCursor.getString(columnIndexOrThrow5);
                long readTime = queryCursor.getLong(columnIndexOrThrow6);
                // Booleans are stored as integers, and any non-zero value reads as true.
                boolean favorite = queryCursor.getInt(columnIndexOrThrow7) != 0;
                boolean autoSubscribe = queryCursor.getInt(columnIndexOrThrow8) != 0;
                long favTime = queryCursor.getLong(columnIndexOrThrow9);
                int isGive = queryCursor.getInt(columnIndexOrThrow10);
                int uid = queryCursor.getInt(columnIndexOrThrow11);
                String badgeText = queryCursor.isNull(columnIndexOrThrow12) ? null : queryCursor.getString(columnIndexOrThrow12);
                String badgeColor = queryCursor.isNull(columnIndexOrThrow13) ? null : queryCursor.getString(columnIndexOrThrow13);
                int firstChapterId = queryCursor.getInt(columnIndexOrThrow14);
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
                // A NULL vert column gives a null BookVert, not a BookVert wrapping null.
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
                // BookInfo constructor still compiles but stores values in the wrong fields.
                BookInfo bookInfo = new BookInfo(bookId, name, chapterCount, authorName, authorId, bookVert, caption, shortCaption, category, subcategory, lastChapterId, lastChapterTitle, chapterUpdateTime, voteNumber, readNumber, status, label, tags, wordCount, sectionId, entireSubscribe, bookUpdateTime, chapterLatestUpdate, evaluation, bookUpdateState, score, bookTag, createTime, copyright, isOriginal, ageClass, authorHomeLink, totalPv, vipBookLabel, bookVip, isVipPreempt);
                // The same positional rule applies to BookWithChapter. Its chapterBookId comes
                // from the second bookId column.
                bookWithChapter = new BookWithChapter(bookInfo, chapterBookId, chapterId, chapterPosition, indexPosition, chapterTitle, readTime, favorite, autoSubscribe, favTime, isGive, uid, badgeText, badgeColor, firstChapterId);
            }
            return bookWithChapter;
        } finally {
            queryCursor.close();
        }
    }

    /**
     * Runs only when the garbage collector finalizes this task. query.e() therefore happens at no
     * predictable time, and never while the task stays reachable.
     */
    @Override
    public final void finalize() {
        this.query.e();
    }
}
