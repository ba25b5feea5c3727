/*
 * Removes the subscribe row for one book and user. bookId fills the first placeholder and userId
 * the second, so callers must bind them in that order.
 */
package app.book;

import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

public final class SubscribeDeleteStatement extends SharedSQLiteStatement {
    public SubscribeDeleteStatement(AppDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        String _query = "delete from subscribe where bookId=? and userId=?";
        return _query;
    }
}
