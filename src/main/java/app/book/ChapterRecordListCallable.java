/*
 * Turns each row of a chapter and reading-state query into a ReadRecord that holds a
 * ChapterRecord. call() runs the query against the DAO's database, walks the cursor once and
 * closes it in finally. It never releases the bound statement, so the same callable can run the
 * query again; the statement is released only in finalize. Every column is read by fixed position,
 * so the query feeding this callable must return its columns in exactly this order.
 */
package app.book;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ChapterRecordListCallable implements Callable {
    /**
     * Only its database field is used, as the target of the query.
     */
    public final BookShelfDao dao;
    /**
     * Bound query owned by this callable from construction until finalize.
     */
    public final RoomSQLiteQuery statement;

    public ChapterRecordListCallable(BookShelfDao dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public java.lang.Object call() throws java.lang.Exception {
        Cursor cursor = androidx.room.util.DBUtil.query(dao.database, statement, false);
        ArrayList list;
        try {
            // The list is presized to the row count; an empty result gives an empty list, never
            // null.
            list = new ArrayList(cursor.getCount());
            // Columns 0-20 hold the chapter record, columns 21-28 the reading state.
            while (cursor.moveToNext()) {
                // These reading-state values end up in ReadRecord, and the fields read further
                // down go into ChapterRecord.
                int lastReadId = cursor.getInt(21);
                int readPosition = cursor.getInt(22);
                int followerNumber = cursor.getInt(23);
                // Each text column is checked with isNull first, so a SQL NULL is carried through
                // as a Java null.
                boolean lastReadTitleIsNull = cursor.isNull(24);
                String lastReadTitle;
                if (lastReadTitleIsNull) {
                    lastReadTitle = null;
                } else {
                    lastReadTitle = cursor.getString(24);
                }
                long lastReadTime = cursor.getLong(25);
                // Flags are stored as integers: any nonzero value, such as 2, reads as true, and
                // only 0 reads as false.
                boolean favoriteFlag = cursor.getInt(26) != 0;
                boolean subscribeFlag = cursor.getInt(27) != 0;
                long updateTime = cursor.getLong(28);
                int id = cursor.getInt(0);
                int bookId = cursor.getInt(1);
                int chapterId = cursor.getInt(2);
                long recordTime = cursor.getLong(3);
                int chapterIndex = cursor.getInt(4);
                int volumeId = cursor.getInt(5);
                boolean titleIsNull = cursor.isNull(6);
                String title;
                if (titleIsNull) {
                    title = null;
                } else {
                    title = cursor.getString(6);
                }
                int wordCount = cursor.getInt(7);
                int isVip = cursor.getInt(8);
                boolean chapterTitleIsNull = cursor.isNull(9);
                String chapterTitle;
                if (chapterTitleIsNull) {
                    chapterTitle = null;
                } else {
                    chapterTitle = cursor.getString(9);
                }
                boolean descriptionIsNull = cursor.isNull(10);
                String description;
                if (descriptionIsNull) {
                    description = null;
                } else {
                    description = cursor.getString(10);
                }
                boolean authorNameIsNull = cursor.isNull(11);
                String authorName;
                if (authorNameIsNull) {
                    authorName = null;
                } else {
                    authorName = cursor.getString(11);
                }
                boolean tagsIsNull = cursor.isNull(12);
                String tags;
                if (tagsIsNull) {
                    tags = null;
                } else {
                    tags = cursor.getString(12);
                }
                boolean copyrightIsNull = cursor.isNull(13);
                String copyright;
                if (copyrightIsNull) {
                    copyright = null;
                } else {
                    copyright = cursor.getString(13);
                }
                boolean newestTitleIsNull = cursor.isNull(14);
                String newestTitle;
                if (newestTitleIsNull) {
                    newestTitle = null;
                } else {
                    newestTitle = cursor.getString(14);
                }
                float rating = cursor.getFloat(15);
                float hotness = cursor.getFloat(16);
                int status = cursor.getInt(17);
                long wordNum = cursor.getLong(18);
                // Column 19 arrives as an int and is passed on only as the boolean vipFlag, which
                // is true for any nonzero value.
                int isPremium = cursor.getInt(19);
                boolean vipFlag = isPremium != 0;
                // A NULL column 20 leaves vert null; otherwise its text is wrapped in a new
                // BookVert.
                boolean vertIsNull = cursor.isNull(20);
                entity.BookVert vert;
                if (vertIsNull) {
                    vert = null;
                } else {
                    boolean vertIsNull2 = cursor.isNull(20);
                    String vertValue;
                    if (vertIsNull2) {
                        vertValue = null;
                    } else {
                        vertValue = cursor.getString(20);
                    }
                    vert = new entity.BookVert(vertValue);
                }
                // Arguments are matched by position. vert, read from column 20, goes in twelfth
                // place between description and authorName, so the constructor order differs from
                // the column order, and swapping two neighbours of the same type would still
                // compile.
                final entity.ChapterRecord chapterRecord = new entity.ChapterRecord(id, bookId, chapterId, recordTime, chapterIndex, volumeId, title, wordCount, isVip, chapterTitle, description, vert, authorName, tags, copyright, newestTitle, rating, hotness, status, wordNum, vipFlag);
                final entity.ReadRecord readRecord = new entity.ReadRecord(chapterRecord, lastReadId, readPosition, followerNumber, lastReadTitle, lastReadTime, favoriteFlag, subscribeFlag, updateTime);
                list.add(readRecord);
            }
        } finally {
            // Closing in finally frees the cursor even when a getter throws partway through a row.
            cursor.close();
        }
        return list;
    }

    @Override
    public void finalize() {
        // Releasing here rather than in call lets one bound statement serve every run of call for
        // the life of the callable.
        this.statement.release();
    }
}
