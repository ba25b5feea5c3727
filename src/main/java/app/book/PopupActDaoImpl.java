/*
 * Stores popup activity rows in the popupactentity table. One method streams the rows for a given
 * popPosition, and the others insert a list, update one row, or delete every row, each inside its
 * own transaction. Each write commits only if its statement returns without throwing; otherwise
 * endTransaction() rolls it back. The observable read hands this object and a bound query to
 * PopupActListCallable, which Room re-runs whenever popupactentity changes.
 */
package app.book;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.RoomSQLiteQuery;

import com.elritix.data.database.AppDatabase;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

import java.util.ArrayList;

import entity.PopupAct;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PopupActDaoImpl implements BookmarkStore {
    /**
     * Also read by PopupActListCallable to run its query.
     */
    public final RoomDatabase database;
    public final PopupActDeleteStatement popupActDeleteStatement;
    public final PopupActInsertAdapter popupActInsertAdapter;
    public final PopupActUpdateAdapter popupActUpdateAdapter;

    public PopupActDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.popupActInsertAdapter = new PopupActInsertAdapter(appDatabase);
        this.popupActUpdateAdapter = new PopupActUpdateAdapter(appDatabase);
        this.popupActDeleteStatement = new PopupActDeleteStatement(appDatabase);
    }

    @Override
    public final FlowableFlatMapMaybe observeBookmarks(int i) {
        // One placeholder, bound to the requested popPosition; a position with no rows yields an
        // empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from popupactentity where popPosition=?", 1);
        query.bindLong(1, i);
        return (FlowableFlatMapMaybe) RxRoom.createFlowable(this.database, new String[]{"popupactentity"}, new PopupActListCallable(this, query));
    }

    @Override
    public final void saveBookmarks(ArrayList list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All elements go in under one transaction, so a failure on any element leaves none of
            // the list committed.
            this.popupActInsertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void addBookmark(PopupAct popupAct) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The update matches on id, so a PopupAct whose id is not in the table changes
            // nothing; the affected-row count is not returned.
            this.popupActUpdateAdapter.handle(popupAct);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void clearBookmarks() {
        this.database.assertNotSuspendingTransaction();
        // Acquired before beginTransaction() and returned through release() in finally, so it is handed back even when
        // the delete throws.
        SupportSQLiteStatement statement = this.popupActDeleteStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.popupActDeleteStatement.release(statement);
        }
    }
}
