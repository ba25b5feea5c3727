package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.w_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.Bookmark;

/**
 * Loads bookmarks for the query built in observeChapters, so row order comes from its ORDER BY
 * createTime desc. The cursor closes on every call, while the query stays held for the next run.
 */
public final class BookmarkListCallable
implements Callable {
    public final BookmarkDaoImpl dao;
    public final w_2 query;

    public BookmarkListCallable(BookmarkDaoImpl bookmarkDaoImpl, w_2 query) {
        this.dao = bookmarkDaoImpl;
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        Cursor cursor = v_2.w(this.dao.database, this.query, false);
        try {
            int bookIdIndex = t_2.x(cursor, "bookId");
            int chapterIdIndex = t_2.x(cursor, "chapterId");
            int chapterPositionIndex = t_2.x(cursor, "chapterPosition");
            int indexPositionIndex = t_2.x(cursor, "indexPosition");
            int chapterTitleIndex = t_2.x(cursor, "chapterTitle");
            int markDescIndex = t_2.x(cursor, "markDesc");
            int createTimeIndex = t_2.x(cursor, "createTime");
            int userIdIndex = t_2.x(cursor, "userId");
            int idIndex = t_2.x(cursor, "id");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Bookmark bookmark = new Bookmark(cursor.getInt(bookIdIndex), cursor.getInt(chapterIdIndex), cursor.getInt(chapterPositionIndex), cursor.getInt(indexPositionIndex), cursor.isNull(chapterTitleIndex) ? null : cursor.getString(chapterTitleIndex), cursor.isNull(markDescIndex) ? null : cursor.getString(markDescIndex), cursor.getLong(createTimeIndex), cursor.getInt(userIdIndex));
                // The constructor takes no id, so it is copied in afterwards.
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
        this.query.e();
    }
}
