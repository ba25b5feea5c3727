package app.book;

import com.elritix.data.database.AppDatabase;

import model.PaymentOrder;

/**
 * Binds a PaymentOrder to 12 placeholders in the column order of c(). OR REPLACE overwrites any
 * row it conflicts with as a whole.
 */
public final class PaymentOrderInsertAdapter extends androidx.room.h_2 {
    public PaymentOrderInsertAdapter(AppDatabase appDatabase) {
        super(appDatabase, 1);
    }

    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `payment_order` (`skuId`,`id`,`coin`,`premium`,`price`,`createTime`,`status`,`statusDesc`,`expiryTime`,`channel`,`orderType`,`purchaseToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(w0.f_2 supportSQLiteStatement, Object obj) {
        PaymentOrder paymentOrder = (PaymentOrder) obj;
        // skuId, id, statusDesc, channel and purchaseToken are the nullable strings, bound as
        // NULL. Numbers are never NULL.
        if (paymentOrder.skuId == null) {
            supportSQLiteStatement.u(1);
        } else {
            supportSQLiteStatement.f(1, paymentOrder.skuId);
        }
        if (paymentOrder.id == null) {
            supportSQLiteStatement.u(2);
        } else {
            supportSQLiteStatement.f(2, paymentOrder.id);
        }
        supportSQLiteStatement.m(3, (long) paymentOrder.coin);
        supportSQLiteStatement.m(4, (long) paymentOrder.premium);
        // price is the only value bound through h rather than m.
        supportSQLiteStatement.h(5, paymentOrder.price);
        supportSQLiteStatement.m(6, paymentOrder.createTime);
        supportSQLiteStatement.m(7, (long) paymentOrder.status);
        if (paymentOrder.statusDesc == null) {
            supportSQLiteStatement.u(8);
        } else {
            supportSQLiteStatement.f(8, paymentOrder.statusDesc);
        }
        // expiryTime is widened to long, while createTime is passed as it is.
        supportSQLiteStatement.m(9, (long) paymentOrder.expiryTime);
        if (paymentOrder.channel == null) {
            supportSQLiteStatement.u(10);
        } else {
            supportSQLiteStatement.f(10, paymentOrder.channel);
        }
        supportSQLiteStatement.m(11, (long) paymentOrder.orderType);
        if (paymentOrder.purchaseToken == null) {
            supportSQLiteStatement.u(12);
        } else {
            supportSQLiteStatement.f(12, paymentOrder.purchaseToken);
        }
    }
}
