/*
 * Writes to the shelf_op table through three operations: deleting one user's rows up to a given
 * id, giving a user id to rows whose uid is not above zero, and inserting one ShelfOp. Each method
 * first checks that no suspending transaction is active. It then runs its single write in its own
 * transaction. In finally it ends the transaction before handing any shared statement back to its
 * owner.
 */
package app.book;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

public final class ShelfOpDaoImpl implements ImageStore {
    public final RoomDatabase database;
    public final ShelfOpInsertAdapter insertAdapter;
    public final ShelfOpDeleteStatement deleteStatement;
    public final ShelfOpUpdateStatement updateStatement;

    public ShelfOpDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new ShelfOpInsertAdapter(database);
        this.deleteStatement = new ShelfOpDeleteStatement(database);
        this.updateStatement = new ShelfOpUpdateStatement(database);
    }

    @Override
    public void cacheImage(int lastId, int userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(_stmt);
        }
    }

    @Override
    public void deleteImage(int userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateStatement.release(_stmt);
        }
    }

    @Override
    public void saveImage(entity.ShelfOp op) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(op);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
