/*
 * Runs a bound popupactentity query and returns every matching row as a list of PopupAct, serving
 * as the body of the flowable built in PopupActDaoImpl.observeBookmarks. Each call re-executes the
 * same query against popupActDao's database, and the query is freed only when the callable is
 * finalized.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.PopupAct;

public final class PopupActListCallable implements Callable {
    public final PopupActDaoImpl popupActDao;
    public final RoomSQLiteQuery query;

    public PopupActListCallable(PopupActDaoImpl popupActDaoImpl, RoomSQLiteQuery query) {
        this.popupActDao = popupActDaoImpl;
        this.query = query;
    }

    // releases the query once this callable is collected
    @Override
    public final void finalize() {
        this.query.release();
    }

    @Override
    public final Object call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally, so a failed column lookup still
        // releases it.
        Cursor cursor = DBUtil.query(this.popupActDao.database, this.query, false);
        try {
            // These lookups throw IllegalArgumentException if a named column is missing from the
            // result.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int popPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "popPosition");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
            int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            int cancelRectFIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cancelRectF");
            int confirmRectFIndex = CursorUtil.getColumnIndexOrThrow(cursor, "confirmRectF");
            int displayTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayTime");
            // Sized from the row count; with no matching rows the loop never runs and an empty
            // list, not null, is returned, so the flowable still emits.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Constructor arguments run in column order: id, popPosition, then title, desc,
                // image and url as nullable strings, startTime and endTime as longs, icon,
                // cancelRectF and confirmRectF as nullable strings, and displayTime as a long.
                arrayList.add(new PopupAct(cursor.getLong(idIndex), cursor.getInt(popPositionIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(descIndex) ? null : cursor.getString(descIndex), cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex), cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex), cursor.getLong(startTimeIndex), cursor.getLong(endTimeIndex), cursor.isNull(iconIndex) ? null : cursor.getString(iconIndex), cursor.isNull(cancelRectFIndex) ? null : cursor.getString(cancelRectFIndex), cursor.isNull(confirmRectFIndex) ? null : cursor.getString(confirmRectFIndex), cursor.getLong(displayTimeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }
}
