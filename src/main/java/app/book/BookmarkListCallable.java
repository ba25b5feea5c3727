/*
 * Runs a prepared bookmark query and maps its rows to a list of Bookmark objects;
 * BookmarkDaoImpl.observeChapters hands it to RxRoom.createFlowable. The DAO binds the query once
 * and this object keeps it, so each call rereads the table with the same arguments. RxRoom calls
 * it again each time the bookmark table changes.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.Bookmark;

public final class BookmarkListCallable
implements Callable {
    /**
     * Only its database field is used, as the connection the query runs on.
     */
    public final BookmarkDaoImpl dao;
    public final RoomSQLiteQuery query;

    public BookmarkListCallable(BookmarkDaoImpl bookmarkDaoImpl, RoomSQLiteQuery query) {
        this.dao = bookmarkDaoImpl;
        this.query = query;
    }

    /**
     * Each call opens a fresh cursor and closes it in finally, but leaves the query bound for the
     * next call. An empty result gives an empty list.
     */
    @Override
    public Object call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
        try {
            // Columns are looked up by name, so the column order of select * does not matter; a
            // missing column throws.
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
                // The constructor takes no id, so it is assigned after construction.
                bookmark.id = cursor.getInt(idIndex);
                arrayList.add(bookmark);
            }
            return arrayList;
        }
        finally {
            cursor.close();
        }
    }

    // The query is released only when this callable is collected.
    @Override
    public void finalize() {
        this.query.release();
    }
}
