/*
 * Inserts one Subscribe row, binding bookId, chapterId, entire and userId at indexes 1 to 4.
 */
package app.book;


import com.elritix.data.database.AppDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import entity.Subscribe;

public class SubscribeInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public SubscribeInsertAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR IGNORE skips a row that would clash with an existing key, so the stored row keeps its
        // old values and no error is raised.
        String _query = "INSERT OR IGNORE INTO `subscribe` (`bookId`,`chapterId`,`entire`,`userId`) VALUES (?,?,?,?)";
        return _query;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object value) {
        Subscribe entityValue = (Subscribe) value;
        statement.bindLong(1, entityValue.bookId);
        statement.bindLong(2, entityValue.chapterId);
        // The boolean entire is stored as the integer 1 for true and 0 for false.
        final int _tmp = entityValue.entire ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entityValue.userId);
    }
}
