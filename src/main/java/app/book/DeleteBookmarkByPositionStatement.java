/*
 * Shared statement deleting bookmarks that match book, user, chapter position and chapter id,
 * bound at indices 1 to 4 in that order.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBookmarkByPositionStatement
extends SharedSQLiteStatement {
    public DeleteBookmarkByPositionStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "delete from bookmark where bookId=? and userId=? and chapterPosition=? and chapterId=?";
    }
}
