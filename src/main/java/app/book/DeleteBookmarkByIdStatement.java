/*
 * Shared statement deleting the bookmark whose id is bound at index 1;
 * BookmarkDaoImpl.markChapterRead runs it.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBookmarkByIdStatement
extends SharedSQLiteStatement {
    public DeleteBookmarkByIdStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "delete from bookmark where id=?";
    }
}
