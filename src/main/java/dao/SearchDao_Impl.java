/*
 * Keeps the search history in the search_history table through Room. Keywords are written through
 * an insert adapter. They are removed one at a time through a shared delete statement, or all at
 * once with a literal statement. They are read back as a Flowable that runs its query again
 * whenever the table changes. Each write first asserts it is not inside a suspending transaction,
 * then runs in its own begin/successful/end transaction, so a statement that throws never reaches
 * setTransactionSuccessful and its change is rolled back.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import entity.SearchHistoryEntity;
import io.reactivex.Flowable;

/** Room's implementation of SearchDao over the search_history table. */
public final class SearchDao_Impl implements SearchDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<SearchHistoryEntity> __insertionAdapterOfSearchHistoryEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteKeyword;

    public SearchDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // REPLACE: a keyword searched again replaces its old row and takes the newest id.
        this.__insertionAdapterOfSearchHistoryEntity = new EntityInsertionAdapter<SearchHistoryEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `search_history` (`id`,`keyword`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
                // A null id is bound as SQL NULL rather than a number, and the table's own column
                // definition decides what id the row ends up with.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                stmt.bindString(2, value.keyword);
            }
        };
        this.__preparedStmtOfDeleteKeyword = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from search_history where keyword=?";
            }
        };
    }

    @Override
    public void insert(SearchHistoryEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSearchHistoryEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteKeyword(String keyword) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the one compiled delete statement for reuse. The release in the
        // finally block returns it for the next call even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKeyword.acquire();
        // A null keyword is bound as NULL. In SQL, keyword=NULL is never true, so that call
        // deletes no row.
        if (keyword == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, keyword);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteKeyword.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // No argument is bound here, so the statement goes straight to the writable database
            // as a literal string inside the transaction.
            __db.getOpenHelper().getWritableDatabase().execSQL("delete from search_history");
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<String>> getHistory(int limit) {
        // Descending id puts the highest ids first. With 25 rows and a limit of 10, the rows with
        // the 10 highest ids come back. In SQLite a negative limit removes the upper bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select keyword from search_history order by id desc limit ?", 1);
        _statement.bindLong(1, limit);
        // The callable runs once on subscription and again each time search_history is
        // invalidated, and every run reuses the same bound _statement.
        return RxRoom.createFlowable(__db, new String[]{"search_history"}, new Callable<List<String>>() {
            @Override
            public List<String> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // The row count presizes the list. Column 0 is keyword, the only column
                    // selected.
                    final List<String> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(_cursor.getString(0));
                    }
                    return _result;
                } finally {
                    // Each run closes its own cursor, while the shared statement stays open for
                    // later runs.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement goes back to Room's pool only when the callable itself is
                // collected, not after a run, because each re-run after a table change still needs
                // it.
                _statement.release();
            }
        });
    }
}
