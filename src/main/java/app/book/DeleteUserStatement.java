/*
 * Shared statement with no parameters that deletes every row of the user table.
 */
package app.book;

import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

public final class DeleteUserStatement
extends SharedSQLiteStatement {
    public DeleteUserStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        return "delete from user";
    }
}
