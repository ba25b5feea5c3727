/*
 * Stores and reads payment_order rows through Room for the KeyValueStore interface. Writes go
 * through an insertion adapter or one of two shared statements built in the constructor, and each
 * runs in its own transaction. If a write throws, setTransactionSuccessful is skipped and
 * endTransaction rolls the change back; shared statements are released in finally for reuse. Reads
 * bind a pooled RoomSQLiteQuery, map the cursor, then close the cursor and release the query in
 * finally. Every method first calls assertNotSuspendingTransaction, before it starts a transaction
 * or opens a cursor.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.elritix.data.database.AppDatabase;

import java.util.ArrayList;

import androidx.sqlite.db.SupportSQLiteStatement;
import entity.PaymentOrder;

public final class PaymentOrderDaoImpl
implements KeyValueStore {
    /**
     * Database shared by every query, statement and adapter in this class.
     */
    public final RoomDatabase database;
    /**
     * Used by put to insert one PaymentOrder.
     */
    public final PaymentOrderInsertAdapter insertAdapter;
    /**
     * Two-placeholder shared statement run by remove.
     */
    public final DeletePaymentOrderStatement deleteStatement;
    /**
     * Three-placeholder shared statement run by putString.
     */
    public final UpdatePurchaseTokenStatement updateStatement;

    /**
     * All three writers are built on the same database, whose transactions wrap their execution.
     */
    public PaymentOrderDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new PaymentOrderInsertAdapter(appDatabase);
        this.deleteStatement = new DeletePaymentOrderStatement(appDatabase);
        this.updateStatement = new UpdatePurchaseTokenStatement(appDatabase);
    }

    /**
     * Inserts one order inside its own transaction; if insert throws, the transaction ends without
     * being marked successful and nothing is written.
     */
    @Override
    public void put(PaymentOrder paymentOrder) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(paymentOrder);
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            this.database.endTransaction();
        }
    }

    /**
     * The parameters are bound out of declared order: the second parameter goes to index 1, the
     * first to index 2 and the third to index 3. For example, putString("a", "b", "c") binds "b"
     * at 1, "a" at 2 and "c" at 3.
     */
    @Override
    public void putString(String secondArg, String firstArg, String thirdArg) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateStatement.acquire();
        // A null argument is bound as SQL NULL rather than skipped, so all three placeholders are
        // set before execute.
        if (firstArg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, firstArg);
        }
        if (secondArg == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, secondArg);
        }
        if (thirdArg == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, thirdArg);
        }
        this.database.beginTransaction();
        try {
            statement.execute();
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            this.database.endTransaction();
            // Released after the transaction ends, in finally, so the shared statement becomes
            // reusable even when execute throws.
            this.updateStatement.release(statement);
        }
    }

    /**
     * Returns the id from the first payment_order row the cursor yields for this skuId and channel
     * with createTime after the given value. Returns null when no row matches or that row's id is
     * NULL.
     */
    @Override
    public String getValue(long key, String skuId, String channel) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select id from payment_order where skuId=? and channel=? and createTime > ?", 3);
        // A null skuId or channel is bound as SQL NULL. A comparison with NULL is never true, so
        // no row matches and the method returns null.
        if (skuId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, skuId);
        }
        if (channel == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, channel);
        }
        // The comparison is strict: with key 1000, a row created at 1000 is excluded and one
        // created at 1001 is included.
        query.bindLong(3, key);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            String id;
            // moveToFirst is false on an empty cursor, which falls through to the null result.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                id = cursor.getString(0);
                return id;
            }
            id = null;
            return id;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the first order the cursor yields for this skuId and channel, or null when none
     * match; any further matches are ignored.
     */
    @Override
    public PaymentOrder getEntry(String skuId, String channel) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from payment_order where skuId=? and channel=?", 2);
        if (skuId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, skuId);
        }
        if (channel == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, channel);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        PaymentOrder paymentOrder;
        try {
            // All twelve indices are found by name before reading, so a missing column throws
            // before any row is read.
            int skuIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "skuId");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int coinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coin");
            int premiumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "premium");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int statusDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "statusDesc");
            int expiryTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiryTime");
            int channelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
            int orderTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderType");
            int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
            // Stays null unless moveToFirst finds a row.
            paymentOrder = null;
            if (cursor.moveToFirst()) {
                // Nullable text columns map SQL NULL to null; numbers are read as int, long or
                // double in the order the PaymentOrder constructor takes them.
                String orderSkuId = cursor.isNull(skuIdIndex) ? null : cursor.getString(skuIdIndex);
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                int coin = cursor.getInt(coinIndex);
                int premium = cursor.getInt(premiumIndex);
                double price = cursor.getDouble(priceIndex);
                long createTime = cursor.getLong(createTimeIndex);
                int status = cursor.getInt(statusIndex);
                String statusDesc = cursor.isNull(statusDescIndex) ? null : cursor.getString(statusDescIndex);
                long expiryTime = cursor.getLong(expiryTimeIndex);
                String orderChannel = cursor.isNull(channelIndex) ? null : cursor.getString(channelIndex);
                int orderType = cursor.getInt(orderTypeIndex);
                String purchaseToken = cursor.isNull(purchaseTokenIndex) ? null : cursor.getString(purchaseTokenIndex);
                paymentOrder = new PaymentOrder(orderSkuId, id, coin, premium, price, createTime, status, statusDesc, expiryTime, orderChannel, orderType, purchaseToken);
            }
        }
        finally {
            cursor.close();
            query.release();
        }
        // Returned after finally, so the cursor is closed and the query released before the caller
        // gets the order.
        return paymentOrder;
    }

    /**
     * Runs the delete statement in its own transaction, with firstArg at index 1 and secondArg at
     * index 2; a null firstArg is bound as SQL NULL.
     */
    @Override
    public void remove(String firstArg, String secondArg) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        if (firstArg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, firstArg);
        }
        statement.bindString(2, secondArg);
        this.database.beginTransaction();
        try {
            statement.execute();
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            this.database.endTransaction();
            this.deleteStatement.release(statement);
        }
    }

    /**
     * Returns every order with a non-empty purchaseToken, newest createTime first, or an empty
     * list when there are none.
     */
    @Override
    public ArrayList getAll() {
        ArrayList list;
        // The 0 argument count means nothing is bound. purchaseToken <> '' is not true for NULL,
        // so rows with a NULL token are left out along with rows whose token is empty.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from payment_order where purchaseToken <> '' order by createTime desc", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            int skuIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "skuId");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int coinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coin");
            int premiumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "premium");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int statusDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "statusDesc");
            int expiryTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiryTime");
            int channelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
            int orderTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderType");
            int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
            // Sized from the row count, so adding each mapped row needs no regrowth.
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String skuId = cursor.isNull(skuIdIndex) ? null : cursor.getString(skuIdIndex);
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                int coin = cursor.getInt(coinIndex);
                int premium = cursor.getInt(premiumIndex);
                double price = cursor.getDouble(priceIndex);
                long createTime = cursor.getLong(createTimeIndex);
                int status = cursor.getInt(statusIndex);
                String statusDesc = cursor.isNull(statusDescIndex) ? null : cursor.getString(statusDescIndex);
                long expiryTime = cursor.getLong(expiryTimeIndex);
                String channel = cursor.isNull(channelIndex) ? null : cursor.getString(channelIndex);
                int orderType = cursor.getInt(orderTypeIndex);
                String purchaseToken = null;
                if (!cursor.isNull(purchaseTokenIndex)) {
                    purchaseToken = cursor.getString(purchaseTokenIndex);
                }
                list.add(new PaymentOrder(skuId, id, coin, premium, price, createTime, status, statusDesc, expiryTime, channel, orderType, purchaseToken));
            }
        }
        finally {
            cursor.close();
            query.release();
        }
        return list;
    }
}
