/*
 * Binds a PopupAct to the twelve placeholders of an INSERT OR ABORT into the PopupActEntity table,
 * for Room's EntityInsertionAdapter to run. Because of OR ABORT, a row that breaks a uniqueness
 * constraint is not written over the existing one. The statement fails with a constraint error
 * instead.
 */
package app.book;


import com.elritix.data.database.AppDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;
import entity.PopupAct;

public final class PopupActInsertAdapter
extends androidx.room.EntityInsertionAdapter {
    public PopupActInsertAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        // desc is quoted with backticks because it is an SQL keyword; the other names are quoted
        // the same way.
        return "INSERT OR ABORT INTO `PopupActEntity` (`id`,`popPosition`,`title`,`desc`,`image`,`url`,`startTime`,`endTime`,`icon`,`cancelRectF`,`confirmRectF`,`displayTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Indices 1 to 12 follow the column list in createQuery. The seven text fields become SQL NULL
     * when null. id, popPosition, startTime, endTime and displayTime are bound as integers.
     */
    @Override
    public void bind(SupportSQLiteStatement statement, Object object) {
        PopupAct popupAct = (PopupAct) object;
        statement.bindLong(1, popupAct.id);
        statement.bindLong(2, popupAct.popPosition);
        String value = popupAct.title;
        if (value == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value);
        }
        if ((value = popupAct.desc) == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value);
        }
        if ((value = popupAct.image) == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value);
        }
        if ((value = popupAct.url) == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value);
        }
        statement.bindLong(7, popupAct.startTime);
        statement.bindLong(8, popupAct.endTime);
        if ((value = popupAct.icon) == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value);
        }
        if ((value = popupAct.cancelRectF) == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value);
        }
        if ((value = popupAct.confirmRectF) == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value);
        }
        statement.bindLong(12, popupAct.displayTime);
    }
}
