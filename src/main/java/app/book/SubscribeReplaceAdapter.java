package app.book;

import com.elritix.data.database.AppDatabase;

/**
 * Writes a subscribe row over the one with the same key (bookId, chapterId, userId), or adds it;
 * the columns are bound as SubscribeInsertAdapter binds them.
 */
public final class SubscribeReplaceAdapter extends SubscribeInsertAdapter {
    public SubscribeReplaceAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `subscribe` (`bookId`,`chapterId`,`entire`,`userId`) VALUES (?,?,?,?)";
    }
}
