/*
 * Reads and writes rows of the ads_config table through Room. It deletes rows by id, loads every
 * row for a user, and inserts one or many rows. Each write first asserts it is not inside a
 * suspending transaction, then runs between beginTransaction and endTransaction, so a thrown
 * exception leaves the transaction unmarked and SQLite rolls it back. The delete statement and
 * insertion adapter are built once in the constructor and shared by later calls, while each read
 * acquires and releases its own query object.
 */
package app.book;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

import java.util.ArrayList;

import entity.AdsConfig;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AdsConfigDao extends AbstractEntityDao {
    public final RoomDatabase database;
    public final AdsConfigInsertAdapter insertionAdapter;
    /**
     * Shared compiled delete; each deleteById acquires it, binds it and hands it back, so calls
     * reuse one prepared statement.
     */
    public final AdsConfigDeleteStatement __deleteStatement;

    public AdsConfigDao(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertionAdapter = new AdsConfigInsertAdapter(appDatabase);
        this.__deleteStatement = new AdsConfigDeleteStatement(appDatabase);
        new AdsConfigUpdateStatement(appDatabase);
    }

    @Override // AbstractEntityDao
    public final void deleteById(int id) {
        this.database.assertNotSuspendingTransaction();
        // Held in a local so the same holder that handed out the statement is the one it is
        // released to in finally.
        SharedSQLiteStatement sharedSQLiteStatement = this.__deleteStatement;
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        // id goes to the first placeholder of the shared delete statement.
        statement.bindLong(1, id);
        this.database.beginTransaction();
        // setTransactionSuccessful() is reached only after executeUpdateDelete() returns. endTransaction() runs on every path.
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction, and on the exception path too, so the holder can give
            // the prepared statement to the next deleteById.
            sharedSQLiteStatement.release(statement);
        }
    }

    @Override // AbstractEntityDao
    public final ArrayList findById(int userId) {
        String id;
        // The query is local, so release() in finally releases it after the cursor closes.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select * from ads_config where userId=?", 1);
        query.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            // Columns are looked up by name once before the loop, so the order of columns produced
            // by select * does not matter. getColumnIndexOrThrow fails if a column is absent from
            // the table.
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int platformIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "platform");
            int pageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "page");
            int pageTitleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pageTitle");
            int descIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "desc");
            int rewardIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reward");
            int showNumIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "showNum");
            int intervalIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "interval");
            int lastShowTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastShowTime");
            int totalNumIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "totalNum");
            int versionIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "versionId");
            int pageIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pageId");
            int advertisTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "advertisType");
            int nextAdIntervalTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "nextAdIntervalTime");
            int loopUnitIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "loopUnit");
            int loopNumIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "loopNum");
            // Pre-sized to the row count. A user with no rows gets an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String platform = null;
                // id is a nullable text column, so it is checked with isNull rather than read
                // straight into a String.
                if (cursor.isNull(idIndex)) {
                    id = null;
                } else {
                    id = cursor.getString(idIndex);
                }
                int rowUserId = cursor.getInt(userIdIndex);
                if (!cursor.isNull(platformIndex)) {
                    platform = cursor.getString(platformIndex);
                }
                // Text columns (page, pageTitle, desc, loopUnit) are null-checked. Numeric columns
                // are read directly, with lastShowTime as a long and the rest as ints, in the
                // order the AdsConfig constructor expects.
                arrayList.add(new AdsConfig(id, rowUserId, platform, cursor.isNull(pageIndex) ? null : cursor.getString(pageIndex), cursor.isNull(pageTitleIndex) ? null : cursor.getString(pageTitleIndex), cursor.isNull(descIndex) ? null : cursor.getString(descIndex), cursor.getInt(rewardIndex), cursor.getInt(showNumIndex), cursor.getInt(intervalIndex), cursor.getLong(lastShowTimeIndex), cursor.getInt(totalNumIndex), cursor.getInt(versionIdIndex), cursor.getInt(pageIdIndex), cursor.getInt(advertisTypeIndex), cursor.getInt(nextAdIntervalTimeIndex), cursor.isNull(loopUnitIndex) ? null : cursor.getString(loopUnitIndex), cursor.getInt(loopNumIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // AbstractEntityDao
    public final void insert(AdsConfig adsConfig) {
        // The adapter call sits between beginTransaction() and setTransactionSuccessful(), so setTransactionSuccessful() is skipped if insert() throws.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(adsConfig);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // AbstractEntityDao
    public final void insertAll(ArrayList arrayList) {
        this.database.assertNotSuspendingTransaction();
        // The whole list is written in one transaction, so if the adapter throws part-way, none of
        // the rows commit.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(arrayList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
