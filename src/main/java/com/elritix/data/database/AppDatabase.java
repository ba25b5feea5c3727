package com.elritix.data.database;

import androidx.room.RoomDatabase;

import app.book.AbstractEntityDao;
import app.book.AbstractStateDao;
import app.book.AbstractSyncDao;
import app.book.BookQueries;
import app.book.BookmarkStore;
import app.book.ChapterStore;
import app.book.ImageStore;
import app.book.ItemQueries;
import app.book.KeyValueStore;
import app.book.ListStore;
import app.book.ProgressStore;
import app.book.ReadingStore;
import app.book.RecordStore;
import app.book.SettingsStore;
import app.book.SliceStore;

/**
 * The app's main database (schema v30, see AppDatabase_Impl), one accessor per DAO. Open it with
 * Room.databaseBuilder(context, AppDatabase.class, name).
 */
public abstract class AppDatabase extends RoomDatabase {
    /** ads_config: cached ad slots per user. */
    public abstract AbstractEntityDao entityDao();

    /** shelf_op: pending bookshelf changes for the cloud push. */
    public abstract ImageStore imageStore();

    /** history_op: pending reading-history changes for the cloud push. */
    public abstract ListStore listStore();

    /** library: per-user reading progress, favourite and auto-unlock flag. */
    public abstract ProgressStore progressStore();

    /** book_shelf: the bookshelf's write side (folders, order, top). */
    public abstract SettingsStore settingsStore();

    /** reading_statistic: daily reading time. */
    public abstract SliceStore sliceStore();

    /** subscribe: unlocked chapters. */
    public abstract RecordStore recordStore();

    /** payment_order: local orders and purchase tokens. */
    public abstract KeyValueStore keyValueStore();

    /** extend_book: reading history and favourites. */
    public abstract BookQueries bookQueries();

    /** extend_book_shelf: the bookshelf's read side. */
    public abstract ItemQueries itemQueries();

    /** book: cached book metadata and its "updated" badge. */
    public abstract AbstractSyncDao syncDao();

    /** user: the logged-in user and session. */
    public abstract AbstractStateDao stateDao();

    /** PopupActEntity: popup campaigns. */
    public abstract BookmarkStore bookmarkStore();

    /** bookmark: reader bookmarks. */
    public abstract ChapterStore chapterStore();

    /** download: offline download records. */
    public abstract ReadingStore readingStore();
}
