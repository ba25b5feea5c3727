/*
 * Writes one PaymentOrder into payment_order through Room's insertion adapter, which acquires the
 * statement, calls bind() and executes the insert.
 */
package app.book;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.elritix.data.database.AppDatabase;

import entity.PaymentOrder;

/**
 * Binds a PaymentOrder to 12 placeholders in the column order of createQuery(). OR REPLACE overwrites any
 * row it conflicts with as a whole.
 */
public final class PaymentOrderInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public PaymentOrderInsertAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `payment_order` (`skuId`,`id`,`coin`,`premium`,`price`,`createTime`,`status`,`statusDesc`,`expiryTime`,`channel`,`orderType`,`purchaseToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        PaymentOrder paymentOrder = (PaymentOrder) obj;
        // skuId binds first because the column list starts with it, and id binds second; either
        // may be null and then binds NULL.
        if (paymentOrder.skuId == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, paymentOrder.skuId);
        }
        if (paymentOrder.id == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, paymentOrder.id);
        }
        // coin and premium are cast to long; price is the only value in this bind stored as a
        // double.
        supportSQLiteStatement.bindLong(3, (long) paymentOrder.coin);
        supportSQLiteStatement.bindLong(4, (long) paymentOrder.premium);
        supportSQLiteStatement.bindDouble(5, paymentOrder.price);
        // createTime binds as a long with no cast, while expiryTime in slot 9 is cast to long.
        supportSQLiteStatement.bindLong(6, paymentOrder.createTime);
        supportSQLiteStatement.bindLong(7, (long) paymentOrder.status);
        if (paymentOrder.statusDesc == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, paymentOrder.statusDesc);
        }
        supportSQLiteStatement.bindLong(9, (long) paymentOrder.expiryTime);
        // channel in slot 10 and skuId in slot 1 are the pair that DeletePaymentOrderStatement and
        // UpdatePurchaseTokenStatement match on; a null in either is stored as NULL, which their =
        // comparisons never match.
        if (paymentOrder.channel == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, paymentOrder.channel);
        }
        supportSQLiteStatement.bindLong(11, (long) paymentOrder.orderType);
        // purchaseToken may be null here; UpdatePurchaseTokenStatement can set it later without
        // rewriting the rest of the row.
        if (paymentOrder.purchaseToken == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, paymentOrder.purchaseToken);
        }
    }
}
