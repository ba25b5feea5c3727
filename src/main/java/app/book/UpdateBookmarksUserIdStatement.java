/*
 * Shared statement giving the userId bound at index 1 to every bookmark whose userId is 0 or
 * below; rows with positive ids stay unchanged.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateBookmarksUserIdStatement
extends SharedSQLiteStatement {
    public UpdateBookmarksUserIdStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "update bookmark set userId=? where userId<=0";
    }
}
