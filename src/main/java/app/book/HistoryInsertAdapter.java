/*
 * Maps one HistoryRecord onto the five history_op columns for an INSERT OR ABORT, which fails
 * instead of overwriting when the new row conflicts with an existing one.
 */
package app.book;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import entity.HistoryRecord;

public final class HistoryInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public HistoryInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `history_op` (`id`,`uid`,`bookId`,`chapterId`,`readTime`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        HistoryRecord book = (HistoryRecord) obj;
        // A null id binds NULL; slots 2 to 5 take the remaining fields, each cast to long.
        if (book.id == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindLong(1, book.id.longValue());
        }
        supportSQLiteStatement.bindLong(2, (long) book.uid);
        supportSQLiteStatement.bindLong(3, (long) book.bookId);
        supportSQLiteStatement.bindLong(4, (long) book.chapterId);
        supportSQLiteStatement.bindLong(5, (long) book.readTime);
    }
}
