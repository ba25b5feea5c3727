package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.w_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.PopupAct;

/**
 * Turns every row of the query into a PopupAct. observeBookmarks uses it for a single popPosition.
 */
public final class PopupActListCallable implements Callable {
    public final PopupActDaoImpl popupActDao;
    public final w_2 query;

    public PopupActListCallable(PopupActDaoImpl popupActDaoImpl, w_2 query) {
        this.popupActDao = popupActDaoImpl;
        this.query = query;
    }

    // releases the query once this callable is collected
    @Override
    public final void finalize() {
        this.query.e();
    }

    @Override
    public final Object call() throws Exception {
        Cursor cursor = v_2.w(this.popupActDao.database, this.query, false);
        try {
            int idIndex = t_2.x(cursor, "id");
            int popPositionIndex = t_2.x(cursor, "popPosition");
            int titleIndex = t_2.x(cursor, "title");
            int descIndex = t_2.x(cursor, "desc");
            int imageIndex = t_2.x(cursor, "image");
            int urlIndex = t_2.x(cursor, "url");
            int startTimeIndex = t_2.x(cursor, "startTime");
            int endTimeIndex = t_2.x(cursor, "endTime");
            int iconIndex = t_2.x(cursor, "icon");
            int cancelRectFIndex = t_2.x(cursor, "cancelRectF");
            int confirmRectFIndex = t_2.x(cursor, "confirmRectF");
            int displayTimeIndex = t_2.x(cursor, "displayTime");
            // Pre-sized to the row count. An empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while (cursor.moveToNext()) {
                // Argument order must match PopupAct's constructor. Nullable text columns become
                // null, and numeric columns are read directly.
                arrayList.add(new PopupAct(cursor.getLong(idIndex), cursor.getInt(popPositionIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(descIndex) ? null : cursor.getString(descIndex), cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex), cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex), cursor.getLong(startTimeIndex), cursor.getLong(endTimeIndex), cursor.isNull(iconIndex) ? null : cursor.getString(iconIndex), cursor.isNull(cancelRectFIndex) ? null : cursor.getString(cancelRectFIndex), cursor.isNull(confirmRectFIndex) ? null : cursor.getString(confirmRectFIndex), cursor.getLong(displayTimeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }
}
