/*
 * Holds the SQL that sets purchaseToken on payment_order rows matching skuId and channel; the
 * slots are token, skuId and channel, in that order.
 */
package app.book;

import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

public final class UpdatePurchaseTokenStatement extends SharedSQLiteStatement {
    public UpdatePurchaseTokenStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createQuery() {
        return "update payment_order set purchaseToken=? where skuId=? and channel=?";
    }
}
