package app.book;

import androidx.room.RoomDatabase;

/**
 * Writes to shelf_op. Each statement runs between the calls before try and the finally block,
 * which runs whether or not the statement throws.
 */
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
        this.database.b();
        w0.f_2 _stmt = this.deleteStatement.a();
        int _argIndex = 1;
        _stmt.m(_argIndex, lastId);
        _argIndex = 2;
        _stmt.m(_argIndex, userId);
        this.database.c();
        try {
            _stmt.Q();
            this.database.q();
        } finally {
            this.database.l();
            this.deleteStatement.d(_stmt);
        }
    }

    @Override
    public void deleteImage(int userId) {
        this.database.b();
        w0.f_2 _stmt = this.updateStatement.a();
        int _argIndex = 1;
        _stmt.m(_argIndex, userId);
        this.database.c();
        try {
            _stmt.Q();
            this.database.q();
        } finally {
            this.database.l();
            this.updateStatement.d(_stmt);
        }
    }

    @Override
    public void saveImage(wa.ShelfOp op) {
        this.database.b();
        this.database.c();
        try {
            this.insertAdapter.g(op);
            this.database.q();
        } finally {
            this.database.l();
        }
    }
}
