/*
 * Shared statement with no parameters that sets the token column to NULL on every row of the user
 * table.
 */
package app.book;

import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

public final class ClearUserTokenStatement
extends SharedSQLiteStatement {
    public ClearUserTokenStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        return "update user set token=NULL";
    }
}
