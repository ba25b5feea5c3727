/*
 * Holds the SQL that deletes payment_order rows matching a skuId and channel; a NULL bound to
 * either slot matches no row in SQL.
 */
package app.book;

import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

public final class DeletePaymentOrderStatement extends SharedSQLiteStatement {
    public DeletePaymentOrderStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createQuery() {
        return "delete from payment_order where skuId=? and channel=?";
    }
}
