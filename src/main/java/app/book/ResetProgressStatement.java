/*
 * Holds the SQL that resets a book's chapter fields for one user, setting numbers to 0 and
 * chapterTitle to ''; the slots are bookId and uid.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ResetProgressStatement extends SharedSQLiteStatement {
    public ResetProgressStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update library set chapterId=0, chapterTitle='',chapterPosition=0,indexPosition=0 where bookId = ? and uid=?";
    }
}
