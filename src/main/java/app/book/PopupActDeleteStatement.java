/*
 * Holds a reusable statement with no placeholders that deletes every row of popupactentity when
 * executed.
 */
package app.book;

import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

public final class PopupActDeleteStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "delete from popupactentity";
    }

    public PopupActDeleteStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }
}
