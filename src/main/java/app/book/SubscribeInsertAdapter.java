package app.book;

import androidx.room.h_2;

import com.elritix.data.database.AppDatabase;

import w0.f_2;

import wa.Subscribe;

/**
 * OR IGNORE skips a row that clashes with an existing one, so saving the same subscription twice
 * keeps the first row unchanged.
 */
public final class SubscribeInsertAdapter extends h_2 {
    public SubscribeInsertAdapter(AppDatabase database) {
        super(database, 1);
    }

    @Override
    public String c() {
        String _query = "INSERT OR IGNORE INTO `subscribe` (`bookId`,`chapterId`,`entire`,`userId`) VALUES (?,?,?,?)";
        return _query;
    }

    @Override
    public void e(f_2 statement, Object value) {
        Subscribe entityValue = (Subscribe) value;
        statement.m(1, entityValue.bookId);
        statement.m(2, entityValue.chapterId);
        // entire is stored as 1 for true and 0 for false.
        final int _tmp = entityValue.entire ? 1 : 0;
        statement.m(3, _tmp);
        statement.m(4, entityValue.userId);
    }
}
