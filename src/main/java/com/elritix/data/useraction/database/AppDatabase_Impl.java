/*
 * Backs the database that records when each user action was shown. createOpenHelper wires a
 * RoomOpenHelper whose delegate creates, drops, opens and validates the one user_action_show_time
 * table. createInvalidationTracker watches that table, and getUserActionDao lazily builds one
 * shared DAO. On open, onValidateSchema checks that the file's table still has both NOT NULL
 * integer columns and id as its key; otherwise Room refuses the database. clearAllTables runs off
 * the main thread, empties the table in a transaction, then checkpoints and vacuums. The version
 * and the identity hash literal must stay consistent with the CREATE statement.
 */
package com.elritix.data.useraction.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import dao.UserActionDao;
import dao.UserActionDao_Impl;

/**
 * The implementation Room builds for AppDatabase: the user_action_show_time table at schema version 1 and its DAO.
 * The identity hash is the MD5 of the CREATE statements below.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO. It is volatile so that the unlocked check in getUserActionDao sees an instance
     * that another thread has fully built.
     */
    private volatile UserActionDao _dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 is compared with the version stored in the file to decide whether Room
        // creates, migrates or drops the tables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is the primary key, so there is one row per id, and inserting an id that
                // already exists conflicts. showTime is a NOT NULL integer.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_action_show_time` (`id` INTEGER NOT NULL, `showTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Room's master table stores the identity hash in row 42. Each later open compares
                // it with the hash passed to RoomOpenHelper to catch schema drift at an unchanged
                // version.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '30c3396fa4fcdad49c77d9a3fc46d2c9')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Destructive fallback: it drops the table, then notifies each registered
                // callback.
                _db.execSQL("DROP TABLE IF EXISTS `user_action_show_time`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Callbacks receive onCreate only after the table exists.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is kept before tracker setup, since the invalidation tracker queries
                // through this database.
                mDatabase = _db;
                // Sets up invalidation tracking on this connection, so observers of
                // user_action_show_time are told of changes.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears any FTS sync triggers before a migration runs. No FTS table is declared
                // here.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columns = new HashMap<>(2);
                // Both columns are expected NOT NULL INTEGER: id at primary-key position 1, and
                // showTime outside the key at position 0.
                _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("showTime", new TableInfo.Column("showTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No indices are expected, matching the DDL, which creates none.
                final HashSet<TableInfo.Index> _indices = new HashSet<>(0);
                final TableInfo _info = new TableInfo("user_action_show_time", _columns, new HashSet<TableInfo.ForeignKey>(0), _indices);
                // Reads the table's real columns, foreign keys and indices from the file.
                final TableInfo _existing = TableInfo.read(_db, "user_action_show_time");
                // A mismatch, such as showTime turning nullable, fails validation with a message
                // that shows both the expected and the found layout.
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_action_show_time(app.dialog.UserActionDialogTimeEntity).\n Expected:\n" + _info + "\n Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "30c3396fa4fcdad49c77d9a3fc46d2c9", "30c3396fa4fcdad49c77d9a3fc46d2c9");
        // Builds the platform open helper under the configured file name, with the callback above
        // attached to it.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No views or shadow tables; only user_action_show_time is observed.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "user_action_show_time");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the configuration allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so either every row goes or none does.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `user_action_show_time`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits only after setTransactionSuccessful; an exception in the
            // delete rolls it back.
            super.endTransaction();
            // A full WAL checkpoint folds the log into the main file before VACUUM compacts it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside an open transaction, so it is skipped when the caller is still
            // within one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // UserActionDao uses no type converters, so it maps to an empty list.
        _typeConvertersMap.put(UserActionDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public UserActionDao getUserActionDao() {
        // Returns the existing DAO without locking once it has been built.
        if (_dao != null) {
            return _dao;
        }
        synchronized (this) {
            // The check is repeated under the lock so that two threads cannot both create a
            // UserActionDao_Impl.
            if (_dao == null) {
                _dao = new UserActionDao_Impl(this);
            }
            return _dao;
        }
    }
}
