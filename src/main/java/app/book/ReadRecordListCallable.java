/*
 * Builds a list of ReadRecord objects, each wrapping a ChapterRecord, from rows whose columns are
 * addressed by index rather than by name. call() runs the bound query on the DAO's database,
 * converts each row, and closes the cursor in finally. The statement stays bound after call
 * returns and is released only when the callable is finalized, so repeated calls reuse it. The
 * query feeding this callable must keep its select list in exactly the order read here.
 */
package app.book;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ReadRecordListCallable implements Callable {
    /**
     * Only its database field is used, as the target of the query.
     */
    public final BookShelfDao dao;
    /**
     * Bound query owned by this callable from construction until finalize.
     */
    public final RoomSQLiteQuery statement;

    public ReadRecordListCallable(BookShelfDao dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public java.lang.Object call() throws java.lang.Exception {
        Cursor cursor = androidx.room.util.DBUtil.query(dao.database, statement, false);
        ArrayList list;
        try {
            // The list is presized to the row count; an empty result returns an empty list.
            list = new ArrayList(cursor.getCount());
            // Columns 0-20 hold the chapter record, columns 21-28 the reading state.
            while (cursor.moveToNext()) {
                int lastReadId = cursor.getInt(21);
                int readPosition = cursor.getInt(22);
                int followerNumber = cursor.getInt(23);
                // A SQL NULL in a text column stays a Java null, because isNull is checked before
                // getString.
                boolean titleIsNull = cursor.isNull(24);
                String lastReadTitle;
                if (titleIsNull) {
                    lastReadTitle = null;
                } else {
                    lastReadTitle = cursor.getString(24);
                }
                long lastReadTime = cursor.getLong(25);
                int favoriteInt = cursor.getInt(26);
                // Both flags treat any nonzero value as true, so 1 and 5 both mean set and only 0
                // means unset.
                boolean favorited = favoriteInt != 0;
                int subscribeInt = cursor.getInt(27);
                boolean subscribed = subscribeInt != 0;
                long favoriteTime = cursor.getLong(28);
                int id = cursor.getInt(0);
                int bookId = cursor.getInt(1);
                int chapterId = cursor.getInt(2);
                long recordTime = cursor.getLong(3);
                int chapterIndex = cursor.getInt(4);
                int volumeId = cursor.getInt(5);
                boolean volumeTitleIsNull = cursor.isNull(6);
                String volumeTitle;
                if (volumeTitleIsNull) {
                    volumeTitle = null;
                } else {
                    volumeTitle = cursor.getString(6);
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
                boolean chapterUrlIsNull = cursor.isNull(10);
                String chapterUrl;
                if (chapterUrlIsNull) {
                    chapterUrl = null;
                } else {
                    chapterUrl = cursor.getString(10);
                }
                boolean coverColorIsNull = cursor.isNull(11);
                String coverColor;
                if (coverColorIsNull) {
                    coverColor = null;
                } else {
                    coverColor = cursor.getString(11);
                }
                boolean categoryIsNull = cursor.isNull(12);
                String category;
                if (categoryIsNull) {
                    category = null;
                } else {
                    category = cursor.getString(12);
                }
                boolean tagsIsNull = cursor.isNull(13);
                String tags;
                if (tagsIsNull) {
                    tags = null;
                } else {
                    tags = cursor.getString(13);
                }
                boolean updateStatIsNull = cursor.isNull(14);
                String updateStatus;
                if (updateStatIsNull) {
                    updateStatus = null;
                } else {
                    updateStatus = cursor.getString(14);
                }
                // Columns 15 and 16 are read as floats into wordNum2 and wordNum and are passed on
                // in that order.
                float wordNum2 = cursor.getFloat(15);
                float wordNum = cursor.getFloat(16);
                int subscribeCount = cursor.getInt(17);
                // Column 19 is read before column 18 and becomes subscribedBool, true when
                // nonzero, while column 18 becomes the long updateTime. They are the last two
                // ChapterRecord arguments, with updateTime first.
                int isSubscribed = cursor.getInt(19);
                boolean subscribedBool = isSubscribed != 0;
                long updateTime = cursor.getLong(18);
                // A NULL column 20 gives a null BookVert, and any stored text is wrapped in a new
                // BookVert.
                boolean vertIsNull = cursor.isNull(20);
                entity.BookVert vert;
                if (!vertIsNull) {
                    boolean vertIsNull2 = cursor.isNull(20);
                    String vertValue;
                    if (vertIsNull2) {
                        vertValue = null;
                    } else {
                        vertValue = cursor.getString(20);
                    }
                    vert = new entity.BookVert(vertValue);
                } else {
                    vert = null;
                }
                // Arguments are matched by position, and vert from column 20 sits between
                // chapterUrl and coverColor, so the constructor order does not follow the column
                // order. Swapping two neighbours of the same type would still compile and file
                // data in the wrong field.
                final entity.ChapterRecord chapterRecord = new entity.ChapterRecord(id, bookId, chapterId, recordTime, chapterIndex, volumeId, volumeTitle, wordCount, isVip, chapterTitle, chapterUrl, vert, coverColor, category, tags, updateStatus, wordNum2, wordNum, subscribeCount, updateTime, subscribedBool);
                // favoriteTime, read from column 28, is the last argument of the reading state.
                final entity.ReadRecord readRecord = new entity.ReadRecord(chapterRecord, lastReadId, readPosition, followerNumber, lastReadTitle, lastReadTime, favorited, subscribed, favoriteTime);
                list.add(readRecord);
            }
        } finally {
            // Closing in finally frees the cursor even if a getter throws mid-row, and the
            // statement is left bound for the next call.
            cursor.close();
        }
        return list;
    }

    @Override
    public void finalize() {
        // The statement is released here, not in call, because every call needs the same bound
        // statement.
        this.statement.release();
    }
}
