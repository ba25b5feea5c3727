/*
 * Shared statement deleting every bookmark of one book for one user; callers bind bookId at index
 * 1 and userId at index 2.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBookmarkByBookAndUserStatement
extends SharedSQLiteStatement {
    public DeleteBookmarkByBookAndUserStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "delete from bookmark where bookId=? and userId=?";
    }
}
