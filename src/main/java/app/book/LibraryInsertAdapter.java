/*
 * Turns one LibraryBook into an INSERT OR REPLACE on the library table, so an existing row that
 * conflicts with the new one is removed and replaced by it.
 */
package app.book;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import entity.LibraryBook;

/**
 * Binds a LibraryBook to 14 placeholders. Slot n must match the n-th column listed in createQuery(), so
 * adding a column means editing both.
 */
public final class LibraryInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public LibraryInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `library` (`bookId`,`chapterId`,`chapterPosition`,`indexPosition`,`chapterTitle`,`readTime`,`favorite`,`autoSubscribe`,`favTime`,`isGive`,`uid`,`badgeText`,`badgeColor`,`firstChapterId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        LibraryBook libraryBook = (LibraryBook) obj;
        // Slots 1 to 4 take int-valued fields cast to long.
        supportSQLiteStatement.bindLong(1, (long) libraryBook.bookId);
        supportSQLiteStatement.bindLong(2, (long) libraryBook.chapterId);
        supportSQLiteStatement.bindLong(3, (long) libraryBook.chapterPosition);
        supportSQLiteStatement.bindLong(4, (long) libraryBook.indexPosition);
        // chapterTitle, badgeText and badgeColor are the only fields checked for null in this
        // bind, and each binds NULL when null.
        if (libraryBook.chapterTitle == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, libraryBook.chapterTitle);
        }
        // readTime and favTime are bound as longs directly, with no cast.
        supportSQLiteStatement.bindLong(6, libraryBook.readTime);
        // Booleans are stored as 1 or 0, which LibraryDaoImpl.getProgress turns back into booleans
        // with != 0.
        supportSQLiteStatement.bindLong(7, libraryBook.favorite ? 1 : 0);
        supportSQLiteStatement.bindLong(8, libraryBook.autoSubscribe ? 1 : 0);
        supportSQLiteStatement.bindLong(9, libraryBook.favTime);
        supportSQLiteStatement.bindLong(10, (long) libraryBook.isGive);
        // Slot 11 takes uid; rows saved with uid zero or below are the ones that deleteProgress
        // later moves and clearAll removes.
        supportSQLiteStatement.bindLong(11, (long) libraryBook.uid);
        if (libraryBook.badgeText == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, libraryBook.badgeText);
        }
        if (libraryBook.badgeColor == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, libraryBook.badgeColor);
        }
        // firstChapterId fills the last slot; LibraryDaoImpl.updateState can later change it for
        // every uid of the same book.
        supportSQLiteStatement.bindLong(14, (long) libraryBook.firstChapterId);
    }
}
