package app.book;

import androidx.room.RoomDatabase;

import model.LibraryBook;

/**
 * Binds a LibraryBook to 14 placeholders. Slot n must match the n-th column listed in c(), so
 * adding a column means editing both.
 */
public final class LibraryInsertAdapter extends androidx.room.h_2 {
    public LibraryInsertAdapter(RoomDatabase database) {
        super(database, 1);
    }

    @Override
    public final String c() {
        // OR REPLACE deletes a conflicting row before inserting, so a save overwrites every
        // column, not only the changed ones.
        return "INSERT OR REPLACE INTO `library` (`bookId`,`chapterId`,`chapterPosition`,`indexPosition`,`chapterTitle`,`readTime`,`favorite`,`autoSubscribe`,`favTime`,`isGive`,`uid`,`badgeText`,`badgeColor`,`firstChapterId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(w0.f_2 supportSQLiteStatement, Object obj) {
        LibraryBook libraryBook = (LibraryBook) obj;
        supportSQLiteStatement.m(1, (long) libraryBook.bookId);
        supportSQLiteStatement.m(2, (long) libraryBook.chapterId);
        supportSQLiteStatement.m(3, (long) libraryBook.chapterPosition);
        supportSQLiteStatement.m(4, (long) libraryBook.indexPosition);
        // Only the three String fields, chapterTitle, badgeText and badgeColor, may be NULL.
        if (libraryBook.chapterTitle == null) {
            supportSQLiteStatement.u(5);
        } else {
            supportSQLiteStatement.f(5, libraryBook.chapterTitle);
        }
        supportSQLiteStatement.m(6, libraryBook.readTime);
        // Booleans are stored as 1 or 0.
        supportSQLiteStatement.m(7, libraryBook.favorite ? 1 : 0);
        supportSQLiteStatement.m(8, libraryBook.autoSubscribe ? 1 : 0);
        supportSQLiteStatement.m(9, libraryBook.favTime);
        supportSQLiteStatement.m(10, (long) libraryBook.isGive);
        supportSQLiteStatement.m(11, (long) libraryBook.uid);
        if (libraryBook.badgeText == null) {
            supportSQLiteStatement.u(12);
        } else {
            supportSQLiteStatement.f(12, libraryBook.badgeText);
        }
        if (libraryBook.badgeColor == null) {
            supportSQLiteStatement.u(13);
        } else {
            supportSQLiteStatement.f(13, libraryBook.badgeColor);
        }
        supportSQLiteStatement.m(14, (long) libraryBook.firstChapterId);
    }
}
