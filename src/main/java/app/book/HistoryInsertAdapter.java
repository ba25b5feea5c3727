package app.book;

import androidx.room.RoomDatabase;

import model.HistoryRecord;

/**
 * Binds a HistoryRecord to the five placeholders in column order. OR ABORT makes a conflicting
 * insert fail instead of overwriting.
 */
public final class HistoryInsertAdapter extends androidx.room.h_2 {
    public HistoryInsertAdapter(RoomDatabase database) {
        super(database, 1);
    }

    @Override
    public final String c() {
        return "INSERT OR ABORT INTO `history_op` (`id`,`uid`,`bookId`,`chapterId`,`readTime`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void e(w0.f_2 supportSQLiteStatement, Object obj) {
        HistoryRecord book = (HistoryRecord) obj;
        // Only id may be NULL; the int fields are widened to long.
        if (book.id == null) {
            supportSQLiteStatement.u(1);
        } else {
            supportSQLiteStatement.m(1, book.id.longValue());
        }
        supportSQLiteStatement.m(2, (long) book.uid);
        supportSQLiteStatement.m(3, (long) book.bookId);
        supportSQLiteStatement.m(4, (long) book.chapterId);
        supportSQLiteStatement.m(5, (long) book.readTime);
    }
}
