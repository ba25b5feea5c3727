/*
 * Inserts one ShelfOp into shelf_op, binding id, bookId, uid and op at indexes 1 to 4, in the
 * column order of the SQL.
 */
package app.book;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import entity.ShelfOp;

public final class ShelfOpInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public ShelfOpInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint clash fail the insert with an exception instead of replacing
        // or skipping the row.
        return "INSERT OR ABORT INTO `shelf_op` (`id`,`bookId`,`uid`,`op`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object value) {
        ShelfOp entityValue = (ShelfOp) value;
        // A null id is bound as SQL NULL; the other fields are always bound as numbers.
        if (entityValue.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entityValue.id);
        }
        statement.bindLong(2, entityValue.bookId);
        statement.bindLong(3, entityValue.uid);
        statement.bindLong(4, entityValue.op);
    }
}
