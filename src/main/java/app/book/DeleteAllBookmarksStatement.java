/*
 * Shared statement with no parameters that removes every row from the bookmark table, whatever its
 * book or user.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllBookmarksStatement
extends SharedSQLiteStatement {
    public DeleteAllBookmarksStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "delete from bookmark";
    }
}
