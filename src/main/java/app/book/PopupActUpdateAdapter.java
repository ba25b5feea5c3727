/*
 * Updates an existing popupactentity row from a PopupAct, matching on its id. UPDATE OR ABORT
 * makes a constraint violation throw and undo the statement instead of being skipped.
 * PopupActDaoImpl drives it through handle() inside its own transaction.
 */
package app.book;


import com.elritix.data.database.AppDatabase;

import entity.PopupAct;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds one PopupAct into the UPDATE returned by createQuery(). The thirteen placeholders are filled in the
 * order the columns are listed there, so reordering that SQL means reordering these binds.
 */
public final class PopupActUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `PopupActEntity` SET `id` = ?,`popPosition` = ?,`title` = ?,`desc` = ?,`image` = ?,`url` = ?,`startTime` = ?,`endTime` = ?,`icon` = ?,`cancelRectF` = ?,`confirmRectF` = ?,`displayTime` = ? WHERE `id` = ?";
    }

    public PopupActUpdateAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // id is bound twice, as the new value and in the WHERE clause: a PopupAct with id 7
        // becomes SET id = 7 ... WHERE id = 7, so the row keeps its key.
        PopupAct popupAct = (PopupAct) entity;
        statement.bindLong(1, popupAct.id);
        statement.bindLong(2, popupAct.popPosition);
        // Nullable strings are bound with bindNull because bindString does not accept null.
        if (popupAct.title == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, popupAct.title);
        }
        if (popupAct.desc == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, popupAct.desc);
        }
        if (popupAct.image == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, popupAct.image);
        }
        if (popupAct.url == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, popupAct.url);
        }
        // startTime, endTime and displayTime are bound as integers with no null branch.
        statement.bindLong(7, popupAct.startTime);
        statement.bindLong(8, popupAct.endTime);
        if (popupAct.icon == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, popupAct.icon);
        }
        if (popupAct.cancelRectF == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, popupAct.cancelRectF);
        }
        if (popupAct.confirmRectF == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, popupAct.confirmRectF);
        }
        statement.bindLong(12, popupAct.displayTime);
        // WHERE `id` = ?
        statement.bindLong(13, popupAct.id);
    }
}
