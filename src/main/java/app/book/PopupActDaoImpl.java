package app.book;

import androidx.room.RoomDatabase;
import androidx.room.b0_2;
import androidx.room.w_2;

import com.elritix.data.database.AppDatabase;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

import java.util.ArrayList;

import entity.PopupAct;
import sqlite.SqlStatement;

/**
 * Backs the BookmarkStore methods with popupactentity rows, so "bookmark" calls here read and
 * write PopupAct data.
 */
public final class PopupActDaoImpl implements BookmarkStore {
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
        w_2 query = w_2.c(1, "select * from popupactentity where popPosition=?");
        // Binds popPosition to the single placeholder at index 1.
        query.m(1, i);
        return b0_2.a(this.database, new String[]{"popupactentity"}, new PopupActListCallable(this, query));
    }

    @Override
    public final void saveBookmarks(ArrayList list) {
        this.database.b();
        this.database.c();
        try {
            this.popupActInsertAdapter.h(list);
            this.database.q();
        } finally {
            this.database.l();
        }
    }

    @Override
    public final void addBookmark(PopupAct popupAct) {
        this.database.b();
        this.database.c();
        try {
            // This runs an UPDATE matched by id, so a PopupAct whose id is not stored yet changes
            // no rows.
            this.popupActUpdateAdapter.f(popupAct);
            this.database.q();
        } finally {
            this.database.l();
        }
    }

    @Override
    public final void clearBookmarks() {
        this.database.b();
        // Acquired before c() and returned through d() in finally, so it is handed back even when
        // the delete throws.
        SqlStatement statement = this.popupActDeleteStatement.a();
        this.database.c();
        try {
            statement.executeUpdateDelete();
            this.database.q();
        } finally {
            this.database.l();
            this.popupActDeleteStatement.d(statement);
        }
    }
}
