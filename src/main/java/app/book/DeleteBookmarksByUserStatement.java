/*
 * Shared statement deleting all bookmarks of the user whose id is bound at index 1, whatever book
 * they belong to.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBookmarksByUserStatement
extends SharedSQLiteStatement {
    public DeleteBookmarksByUserStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "delete from bookmark where userId=?";
    }
}
