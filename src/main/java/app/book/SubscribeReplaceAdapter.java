package app.book;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.elritix.data.database.AppDatabase;

import entity.Subscribe;

/**
 * Writes a subscribe row over the one with the same key (bookId, chapterId, userId), or adds it.
 * Slots 1 to 4 follow SubscribeInsertAdapter's order.
 */
public final class SubscribeReplaceAdapter extends androidx.room.EntityInsertionAdapter {
    public SubscribeReplaceAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `subscribe` (`bookId`,`chapterId`,`entire`,`userId`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object value) {
        Subscribe entityValue = (Subscribe) value;
        statement.bindLong(1, entityValue.bookId);
        statement.bindLong(2, entityValue.chapterId);
        statement.bindLong(3, entityValue.entire ? 1 : 0);
        statement.bindLong(4, entityValue.userId);
    }
}
