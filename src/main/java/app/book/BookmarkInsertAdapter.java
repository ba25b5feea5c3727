/*
 * Turns a Bookmark into the nine bound values of an INSERT OR REPLACE into the bookmark table.
 * Room's EntityInsertionAdapter uses createQuery to prepare the statement and calls bind for each
 * object inserted.
 */
package app.book;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;
import entity.Bookmark;

public final class BookmarkInsertAdapter
extends androidx.room.EntityInsertionAdapter {
    public BookmarkInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) stores NULL when id is 0 and the given id otherwise: id 0 becomes NULL and
        // id 12 stays 12. OR REPLACE then overwrites any row that conflicts on a unique key.
        return "INSERT OR REPLACE INTO `bookmark` (`bookId`,`chapterId`,`chapterPosition`,`indexPosition`,`chapterTitle`,`markDesc`,`createTime`,`userId`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    /**
     * Indices 1 to 9 follow the column order in createQuery; chapterTitle and markDesc become SQL
     * NULL when they are null.
     */
    @Override
    public void bind(SupportSQLiteStatement statement, Object object) {
        Bookmark bookmark = (Bookmark) object;
        statement.bindLong(1, bookmark.bookId);
        statement.bindLong(2, bookmark.chapterId);
        statement.bindLong(3, bookmark.chapterPosition);
        statement.bindLong(4, bookmark.indexPosition);
        String value = bookmark.chapterTitle;
        if (value == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value);
        }
        if ((value = bookmark.markDesc) == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value);
        }
        statement.bindLong(7, bookmark.createTime);
        statement.bindLong(8, bookmark.userId);
        statement.bindLong(9, bookmark.id);
    }
}
