package app.book;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

import java.util.ArrayList;

import entity.AdsConfig;
import sqlite.SqliteStatement;

/**
 * The insert, delete and query paths for the ads_config table.
 */
public final class AdsConfigDao extends AbstractEntityDao {
    public final RoomDatabase database;
    public final AdsConfigInsertAdapter insertionAdapter;
    public final AdsConfigDeleteStatement __deleteStatement;

    public AdsConfigDao(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertionAdapter = new AdsConfigInsertAdapter(appDatabase);
        this.__deleteStatement = new AdsConfigDeleteStatement(appDatabase);
        // This statement is built but not stored.
        new AdsConfigUpdateStatement(appDatabase);
    }

    @Override // AbstractEntityDao
    public final void deleteById(int id) {
        this.database.b();
        SharedSQLiteStatement sharedSQLiteStatement = this.__deleteStatement;
        SqliteStatement statement = sharedSQLiteStatement.a();
        statement.bindLong(1, id);
        this.database.c();
        // q() is reached only after executeUpdateDelete() returns. l() runs on every path.
        try {
            statement.executeUpdateDelete();
            this.database.q();
        } finally {
            this.database.l();
            sharedSQLiteStatement.d(statement);
        }
    }

    @Override // AbstractEntityDao
    public final ArrayList findById(int userId) {
        String id;
        // The query is local, so e() in finally releases it after the cursor closes.
        androidx.room.w_2 query = androidx.room.w_2.c(1, "select * from ads_config where userId=?");
        query.m(1, userId);
        this.database.b();
        Cursor cursor = androidx.activity.v_2.w(this.database, query, false);
        try {
            // Indices are looked up by name because select * fixes no column order.
            int idIndex = androidx.activity.t_2.x(cursor, "id");
            int userIdIndex = androidx.activity.t_2.x(cursor, "userId");
            int platformIndex = androidx.activity.t_2.x(cursor, "platform");
            int pageIndex = androidx.activity.t_2.x(cursor, "page");
            int pageTitleIndex = androidx.activity.t_2.x(cursor, "pageTitle");
            int descIndex = androidx.activity.t_2.x(cursor, "desc");
            int rewardIndex = androidx.activity.t_2.x(cursor, "reward");
            int showNumIndex = androidx.activity.t_2.x(cursor, "showNum");
            int intervalIndex = androidx.activity.t_2.x(cursor, "interval");
            int lastShowTimeIndex = androidx.activity.t_2.x(cursor, "lastShowTime");
            int totalNumIndex = androidx.activity.t_2.x(cursor, "totalNum");
            int versionIdIndex = androidx.activity.t_2.x(cursor, "versionId");
            int pageIdIndex = androidx.activity.t_2.x(cursor, "pageId");
            int advertisTypeIndex = androidx.activity.t_2.x(cursor, "advertisType");
            int nextAdIntervalTimeIndex = androidx.activity.t_2.x(cursor, "nextAdIntervalTime");
            int loopUnitIndex = androidx.activity.t_2.x(cursor, "loopUnit");
            int loopNumIndex = androidx.activity.t_2.x(cursor, "loopNum");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String platform = null;
                // NULL text columns become null fields. Numeric columns are read directly.
                if (cursor.isNull(idIndex)) {
                    id = null;
                } else {
                    id = cursor.getString(idIndex);
                }
                int rowUserId = cursor.getInt(userIdIndex);
                if (!cursor.isNull(platformIndex)) {
                    platform = cursor.getString(platformIndex);
                }
                arrayList.add(new AdsConfig(id, rowUserId, platform, cursor.isNull(pageIndex) ? null : cursor.getString(pageIndex), cursor.isNull(pageTitleIndex) ? null : cursor.getString(pageTitleIndex), cursor.isNull(descIndex) ? null : cursor.getString(descIndex), cursor.getInt(rewardIndex), cursor.getInt(showNumIndex), cursor.getInt(intervalIndex), cursor.getLong(lastShowTimeIndex), cursor.getInt(totalNumIndex), cursor.getInt(versionIdIndex), cursor.getInt(pageIdIndex), cursor.getInt(advertisTypeIndex), cursor.getInt(nextAdIntervalTimeIndex), cursor.isNull(loopUnitIndex) ? null : cursor.getString(loopUnitIndex), cursor.getInt(loopNumIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.e();
        }
    }

    @Override // AbstractEntityDao
    public final void insert(AdsConfig adsConfig) {
        // The adapter call sits between c() and q(), so q() is skipped if g() throws.
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.g(adsConfig);
            this.database.q();
        } finally {
            this.database.l();
        }
    }

    @Override // AbstractEntityDao
    public final void insertAll(ArrayList arrayList) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.h(arrayList);
            this.database.q();
        } finally {
            this.database.l();
        }
    }
}
