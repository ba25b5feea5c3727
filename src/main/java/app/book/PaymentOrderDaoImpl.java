package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.RoomDatabase;
import androidx.room.w_2;

import com.elritix.data.database.AppDatabase;

import java.util.ArrayList;

import db.SqlStatement;
import entity.PaymentOrder;

/**
 * Reads and writes payment_order rows. Each write ends in a finally block, so the closing database
 * call runs even when the statement throws. The call just before return runs only on success.
 */
public final class PaymentOrderDaoImpl
implements KeyValueStore {
    public final RoomDatabase database;
    public final PaymentOrderInsertAdapter insertAdapter;
    public final DeletePaymentOrderStatement deleteStatement;
    public final UpdatePurchaseTokenStatement updateStatement;

    public PaymentOrderDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new PaymentOrderInsertAdapter(appDatabase);
        this.deleteStatement = new DeletePaymentOrderStatement(appDatabase);
        this.updateStatement = new UpdatePurchaseTokenStatement(appDatabase);
    }

    @Override
    public void put(PaymentOrder paymentOrder) {
        this.database.b();
        this.database.c();
        try {
            this.insertAdapter.g(paymentOrder);
            this.database.q();
            return;
        }
        finally {
            this.database.l();
        }
    }

    @Override
    public void putString(String secondArg, String firstArg, String thirdArg) {
        this.database.b();
        SqlStatement statement = this.updateStatement.a();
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
        this.database.c();
        try {
            statement.execute();
            this.database.q();
            return;
        }
        finally {
            this.database.l();
            // The statement is handed back in finally, after the closing database call, so it is
            // returned even when execute throws.
            this.updateStatement.d(statement);
        }
    }

    @Override
    public String getValue(long key, String skuId, String channel) {
        w_2 query = w_2.c(3, "select id from payment_order where skuId=? and channel=? and createTime > ?");
        // A null skuId or channel is bound as NULL, and in SQL skuId=NULL is never true, so such a
        // call matches no row.
        if (skuId == null) {
            query.u(1);
        } else {
            query.f(1, skuId);
        }
        if (channel == null) {
            query.u(2);
        } else {
            query.f(2, channel);
        }
        query.m(3, key);
        this.database.b();
        Cursor cursor = v_2.w(this.database, query, false);
        try {
            String id;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                id = cursor.getString(0);
                return id;
            }
            id = null;
            return id;
        }
        finally {
            cursor.close();
            query.e();
        }
    }

    @Override
    public PaymentOrder getEntry(String skuId, String channel) {
        w_2 query = w_2.c(2, "select * from payment_order where skuId=? and channel=?");
        if (skuId == null) {
            query.u(1);
        } else {
            query.f(1, skuId);
        }
        if (channel == null) {
            query.u(2);
        } else {
            query.f(2, channel);
        }
        this.database.b();
        Cursor cursor = v_2.w(this.database, query, false);
        PaymentOrder paymentOrder;
        try {
            int skuIdIndex = t_2.x(cursor, "skuId");
            int idIndex = t_2.x(cursor, "id");
            int coinIndex = t_2.x(cursor, "coin");
            int premiumIndex = t_2.x(cursor, "premium");
            int priceIndex = t_2.x(cursor, "price");
            int createTimeIndex = t_2.x(cursor, "createTime");
            int statusIndex = t_2.x(cursor, "status");
            int statusDescIndex = t_2.x(cursor, "statusDesc");
            int expiryTimeIndex = t_2.x(cursor, "expiryTime");
            int channelIndex = t_2.x(cursor, "channel");
            int orderTypeIndex = t_2.x(cursor, "orderType");
            int purchaseTokenIndex = t_2.x(cursor, "purchaseToken");
            paymentOrder = null;
            if (cursor.moveToFirst()) {
                String orderSkuId = cursor.isNull(skuIdIndex) ? null : cursor.getString(skuIdIndex);
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                // Numeric columns are read with no null check. Only the text columns turn NULL
                // into null.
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
            // Cursor and query are released whether the row was built or an exception was thrown.
            cursor.close();
            query.e();
        }
        return paymentOrder;
    }

    @Override
    public void remove(String firstArg, String secondArg) {
        this.database.b();
        SqlStatement statement = this.deleteStatement.a();
        if (firstArg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, firstArg);
        }
        statement.bindString(2, secondArg);
        this.database.c();
        try {
            statement.execute();
            this.database.q();
            return;
        }
        finally {
            this.database.l();
            this.deleteStatement.d(statement);
        }
    }

    @Override
    public ArrayList getAll() {
        ArrayList list;
        w_2 query = w_2.c(0, "select * from payment_order where purchaseToken <> '' order by createTime desc");
        this.database.b();
        Cursor cursor = v_2.w(this.database, query, false);
        try {
            int skuIdIndex = t_2.x(cursor, "skuId");
            int idIndex = t_2.x(cursor, "id");
            int coinIndex = t_2.x(cursor, "coin");
            int premiumIndex = t_2.x(cursor, "premium");
            int priceIndex = t_2.x(cursor, "price");
            int createTimeIndex = t_2.x(cursor, "createTime");
            int statusIndex = t_2.x(cursor, "status");
            int statusDescIndex = t_2.x(cursor, "statusDesc");
            int expiryTimeIndex = t_2.x(cursor, "expiryTime");
            int channelIndex = t_2.x(cursor, "channel");
            int orderTypeIndex = t_2.x(cursor, "orderType");
            int purchaseTokenIndex = t_2.x(cursor, "purchaseToken");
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
            query.e();
        }
        return list;
    }
}
