package app.book;

import androidx.room.RoomDatabase;
import androidx.room.h_2;

import w0.f_2;

import wa.ShelfOp;

/**
 * Insert for shelf_op. OR ABORT makes a constraint clash fail the statement instead of replacing
 * or skipping the row.
 */
public final class ShelfOpInsertAdapter extends h_2 {
    public ShelfOpInsertAdapter(RoomDatabase database) {
        super(database, 1);
    }

    @Override
    public String c() {
        return "INSERT OR ABORT INTO `shelf_op` (`id`,`bookId`,`uid`,`op`) VALUES (?,?,?,?)";
    }

    @Override
    public void e(f_2 statement, Object value) {
        ShelfOp entityValue = (ShelfOp) value;
        // A null id is written as SQL NULL, not as 0.
        if (entityValue.id == null) {
            statement.u(1);
        } else {
            statement.m(1, entityValue.id);
        }
        statement.m(2, entityValue.bookId);
        statement.m(3, entityValue.uid);
        statement.m(4, entityValue.op);
    }
}
