/*
 * Builds and checks the SQLite schema for the app's Room database, which has sixteen tables and
 * two views, and hands Room the hooks to create, drop, validate and clear it. createOpenHelper
 * wraps a delegate in a RoomOpenHelper. On a fresh file it creates every table and view; on an
 * older file it runs migrations and then compares each table and view with the shape written out
 * here. The identity hash stored in room_master_table must equal the one given to RoomOpenHelper,
 * or opening reports a mismatch. createInvalidationTracker lists the same tables and maps each
 * view to the tables it reads, so observers of a view hear about writes to its base tables. Each
 * DAO accessor builds its object on the first call, under a lock, and returns that same object on
 * every later call.
 */
package com.elritix.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.book.AbstractEntityDao;
import app.book.AbstractStateDao;
import app.book.AbstractSyncDao;
import app.book.AdsConfigDao;
import app.book.BookDao;
import app.book.BookQueries;
import app.book.BookShelfDao;
import app.book.BookmarkDaoImpl;
import app.book.BookmarkStore;
import app.book.ChapterStore;
import app.book.CountDao;
import app.book.DownloadDaoImpl;
import app.book.ExtendBookDaoImpl;
import app.book.HistoryDaoImpl;
import app.book.ImageStore;
import app.book.ItemQueries;
import app.book.KeyValueStore;
import app.book.LibraryDaoImpl;
import app.book.ListStore;
import app.book.PaymentOrderDaoImpl;
import app.book.PopupActDaoImpl;
import app.book.ProgressStore;
import app.book.ReadingStatisticDaoImpl;
import app.book.ReadingStore;
import app.book.RecordStore;
import app.book.SettingsStore;
import app.book.ShelfOpDaoImpl;
import app.book.SliceStore;
import app.book.SubscribeDao;
import app.book.UserDaoImpl;

/**
 * Each table name appears in several places in this class: the tracker list, createAllTables,
 * dropAllTables, onValidateSchema and clearAllTables. Adding, renaming or reshaping a table means
 * changing every one of them together, and the CREATE text must stay in step with the expected
 * TableInfo. Otherwise validation fails on open, or clearAllTables leaves rows behind.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The fifteen fields below each cache one DAO object. They are filled lazily by the accessor
     * methods at the end of the class. They are volatile so the unlocked first read in an accessor
     * sees a fully built object once another thread has published it. This field backs
     * entityDao().
     */
    public volatile AdsConfigDao adsConfigDao;
    /**
     * Backs syncDao(). It is null until that method first runs, then holds the single BookDao it
     * created.
     */
    public volatile BookDao bookDao;
    /**
     * Backs itemQueries(). It holds the BookShelfDao built on the first call.
     */
    public volatile BookShelfDao bookShelfDao;
    /**
     * Backs chapterStore(). The field name does not match the accessor name; the accessor, not the
     * field name, decides which interface this object is returned as.
     */
    public volatile BookmarkDaoImpl bookmarkDao;
    /**
     * Backs settingsStore(). It holds the CountDao built on the first call.
     */
    public volatile CountDao countDao;
    /**
     * Backs readingStore(). It holds the DownloadDaoImpl built on the first call.
     */
    public volatile DownloadDaoImpl downloadDao;
    /**
     * Backs bookQueries(). It holds the ExtendBookDaoImpl built on the first call.
     */
    public volatile ExtendBookDaoImpl extendBookDao;
    /**
     * Backs listStore(). It holds the HistoryDaoImpl built on the first call.
     */
    public volatile HistoryDaoImpl historyDao;
    /**
     * Backs progressStore(). It holds the LibraryDaoImpl built on the first call.
     */
    public volatile LibraryDaoImpl libraryDao;
    /**
     * Backs keyValueStore(). It holds the PaymentOrderDaoImpl built on the first call.
     */
    public volatile PaymentOrderDaoImpl paymentOrderDao;
    /**
     * Backs bookmarkStore(). It holds the PopupActDaoImpl built on the first call.
     */
    public volatile PopupActDaoImpl popupActDao;
    /**
     * Backs sliceStore(). It holds the ReadingStatisticDaoImpl built on the first call.
     */
    public volatile ReadingStatisticDaoImpl readingStatisticDao;
    /**
     * Backs imageStore(). It holds the ShelfOpDaoImpl built on the first call.
     */
    public volatile ShelfOpDaoImpl shelfOpDao;
    /**
     * Backs recordStore(). It holds the SubscribeDao built on the first call.
     */
    public volatile SubscribeDao subscribeDao;
    /**
     * Backs stateDao(). It holds the UserDaoImpl built on the first call.
     */
    public volatile UserDaoImpl userDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Left empty because no table here is a full-text-search table with shadow content tables
        // to map.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        // Maps each view name to the set of tables it reads. A write to library, for example, then
        // invalidates observers of extend_book and of extend_book_shelf as well.
        HashMap viewTables = new HashMap(2);
        HashSet extendBookTables = new HashSet(2);
        // extend_book joins library with book, as its CREATE VIEW text shows, so both tables are
        // listed here.
        extendBookTables.add("library");
        extendBookTables.add("book");
        viewTables.put("extend_book", extendBookTables);
        // extend_book_shelf reads book_shelf joined to library. A change to either table must mark
        // this view as changed.
        HashSet extendBookShelfTables = new HashSet(2);
        extendBookShelfTables.add("book_shelf");
        extendBookShelfTables.add("library");
        viewTables.put("extend_book_shelf", extendBookShelfTables);
        // Sixteen table names, matching the sixteen CREATE TABLE statements. A table left out of
        // this list would never trigger invalidation, and observers of it would show stale rows.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "user", "book", "library", "comment_like", "shelf_op", "history_op", "search_history", "reading_statistic", "subscribe", "payment_order", "PopupActEntity", "user_action_show_time", "bookmark", "ads_config", "book_shelf", "download");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with schema version 30. RoomOpenHelper compares this with the
        // file's stored version to choose between creating and migrating.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, new Delegate(30) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // user is keyed by uid alone. token and lastLoginTime are its only nullable
                // columns, and the validation map below marks exactly those two as not required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`uid` INTEGER NOT NULL, `nick` TEXT NOT NULL, `avatar` TEXT NOT NULL, `mobile` TEXT NOT NULL, `email` TEXT NOT NULL, `email_verify` INTEGER NOT NULL, `regTime` INTEGER NOT NULL, `vipLevel` INTEGER NOT NULL, `vipTime` INTEGER NOT NULL, `vipExpiredTime` INTEGER NOT NULL, `coin` INTEGER NOT NULL, `premium` INTEGER NOT NULL, `dedicated_premium` INTEGER NOT NULL, `checkedIn` INTEGER NOT NULL, `vipState` INTEGER NOT NULL, `lastLoginType` INTEGER NOT NULL, `token` TEXT, `lastLoginTime` INTEGER, `followAuthorNumber` INTEGER NOT NULL, `user_identity` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
                // One row per bookId. vert is the only column that may hold NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `book` (`bookId` INTEGER NOT NULL, `name` TEXT NOT NULL, `chapterCount` INTEGER NOT NULL, `authorName` TEXT NOT NULL, `authorId` INTEGER NOT NULL, `caption` TEXT NOT NULL, `shortCaption` TEXT NOT NULL, `category` TEXT NOT NULL, `subcategory` TEXT NOT NULL, `lastChapterId` INTEGER NOT NULL, `lastChapterTitle` TEXT NOT NULL, `chapterUpdateTime` INTEGER NOT NULL, `voteNumber` INTEGER NOT NULL, `readNumber` INTEGER NOT NULL, `status` INTEGER NOT NULL, `label` TEXT NOT NULL, `tags` TEXT NOT NULL, `wordCount` INTEGER NOT NULL, `sectionId` INTEGER NOT NULL, `entireSubscribe` INTEGER NOT NULL, `bookUpdateTime` INTEGER NOT NULL, `chapterLatestUpdate` INTEGER NOT NULL, `evaluation` TEXT NOT NULL, `bookUpdateState` INTEGER NOT NULL, `score` REAL NOT NULL, `bookTag` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `copyright` TEXT NOT NULL, `isOriginal` INTEGER NOT NULL, `ageClass` TEXT NOT NULL, `authorHomeLink` TEXT NOT NULL, `totalPv` TEXT NOT NULL, `vipBookLabel` INTEGER NOT NULL, `bookVip` INTEGER NOT NULL, `isVipPreempt` INTEGER NOT NULL, `vert` TEXT, PRIMARY KEY(`bookId`))");
                // The composite key (bookId, uid) allows one library row per book per user, so the
                // same book can sit in several users' libraries.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `library` (`bookId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `chapterPosition` INTEGER NOT NULL, `indexPosition` INTEGER NOT NULL, `chapterTitle` TEXT NOT NULL, `readTime` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `autoSubscribe` INTEGER NOT NULL, `favTime` INTEGER NOT NULL, `isGive` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `badgeText` TEXT NOT NULL, `badgeColor` TEXT NOT NULL, `firstChapterId` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `uid`))");
                // The column is quoted because LIKE is an SQL keyword. Every name in these
                // statements is backquoted, which keeps keyword-like names such as order and desc
                // legal.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `comment_like` (`id` INTEGER NOT NULL, `like` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. Inserting a row with a
                // null id lets SQLite assign the next id, and AUTOINCREMENT keeps SQLite from
                // handing out an id it used before.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `shelf_op` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bookId` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `op` INTEGER NOT NULL)");
                // Same id scheme as shelf_op: the row id is assigned by SQLite and no other column
                // is unique.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history_op` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `readTime` INTEGER NOT NULL)");
                // search_history rows get SQLite-assigned ids. Uniqueness of the keyword comes
                // from the separate index on the next line, not from the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT NOT NULL)");
                // Unique index on keyword, so inserting a keyword already stored breaks the
                // constraint. What then happens depends on the conflict clause of the insert that
                // writes it.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_search_history_keyword` ON `search_history` (`keyword`)");
                // Keyed by (date, userId), so each user has at most one statistics row per date
                // value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `reading_statistic` (`date` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `totalTimeSeconds` INTEGER NOT NULL, `pendingTimeSeconds` INTEGER NOT NULL, PRIMARY KEY(`date`, `userId`))");
                // Three-part key (bookId, chapterId, userId): one row per chapter per book per
                // user.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `subscribe` (`bookId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `entire` INTEGER NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `chapterId`, `userId`))");
                // The key is (skuId, channel), not id. A second order row for the same sku on the
                // same channel collides with the first, even when its id differs.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `payment_order` (`skuId` TEXT NOT NULL, `id` TEXT NOT NULL, `coin` INTEGER NOT NULL, `premium` INTEGER NOT NULL, `price` REAL NOT NULL, `createTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `statusDesc` TEXT NOT NULL, `expiryTime` INTEGER NOT NULL, `channel` TEXT NOT NULL, `orderType` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, PRIMARY KEY(`skuId`, `channel`))");
                // The table name keeps its mixed case, and the validation, drop, delete and
                // tracker code all use that exact spelling.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PopupActEntity` (`id` INTEGER NOT NULL, `popPosition` INTEGER NOT NULL, `title` TEXT NOT NULL, `desc` TEXT NOT NULL, `image` TEXT NOT NULL, `url` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `icon` TEXT NOT NULL, `cancelRectF` TEXT NOT NULL, `confirmRectF` TEXT NOT NULL, `displayTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_action_show_time` (`id` INTEGER NOT NULL, `showTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Unlike shelf_op, the id here is declared NOT NULL. That is why its expected
                // Column in onValidateSchema has notNull set to true.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`bookId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `chapterPosition` INTEGER NOT NULL, `indexPosition` INTEGER NOT NULL, `chapterTitle` TEXT NOT NULL, `markDesc` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Unique across (bookId, chapterId, chapterPosition, userId). A user can have only
                // one bookmark at a given position in a chapter, even though each bookmark row
                // gets its own id.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `bookmarkIndex` ON `bookmark` (`bookId`, `chapterId`, `chapterPosition`, `userId`)");
                // Keyed by (page, userId) in that order, although userId is declared before page.
                // The order of the PRIMARY KEY list is what the position numbers in the validation
                // map follow.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ads_config` (`id` TEXT NOT NULL, `userId` INTEGER NOT NULL, `platform` TEXT NOT NULL, `page` TEXT NOT NULL, `pageTitle` TEXT NOT NULL, `desc` TEXT NOT NULL, `reward` INTEGER NOT NULL, `showNum` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `lastShowTime` INTEGER NOT NULL, `totalNum` INTEGER NOT NULL, `versionId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `advertisType` INTEGER NOT NULL, `nextAdIntervalTime` INTEGER NOT NULL, `loopUnit` TEXT NOT NULL, `loopNum` INTEGER NOT NULL, PRIMARY KEY(`page`, `userId`))");
                // Four-part key in the order tId, bookId, folderName, userId. The same book can
                // appear in several folders for one user. vert is the only nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `book_shelf` (`userId` INTEGER NOT NULL, `sectionId` INTEGER NOT NULL, `bookStatus` INTEGER NOT NULL, `bookUpdate` INTEGER NOT NULL, `bookChapters` INTEGER NOT NULL, `lastChapterId` INTEGER NOT NULL, `lastChapterTitle` TEXT NOT NULL, `isGive` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookName` TEXT NOT NULL, `subClassName` TEXT NOT NULL, `badgeText` TEXT NOT NULL, `badgeColor` TEXT NOT NULL, `tId` TEXT NOT NULL, `folderName` TEXT NOT NULL, `orderFile` REAL NOT NULL, `order` REAL NOT NULL, `top` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `bookUpdateState` INTEGER NOT NULL, `vert` TEXT, PRIMARY KEY(`tId`, `bookId`, `folderName`, `userId`))");
                // One download row per (bookId, userId). vert is nullable, as it is in book and
                // book_shelf.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `download` (`userId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookName` TEXT NOT NULL, `subClassName` TEXT NOT NULL, `downloadState` INTEGER NOT NULL, `downloadedChapterNum` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `downloadingChapterNum` INTEGER NOT NULL, `vert` TEXT, PRIMARY KEY(`bookId`, `userId`))");
                // Inner join: a library row appears only when a book row with the same bookId
                // exists. A book in two users' libraries yields two view rows. select * returns
                // both tables' columns, so bookId appears twice.
                _db.execSQL("CREATE VIEW `extend_book` AS select * from library inner join book on library.bookId =book.bookId");
                // Left outer join on both book and user. Shelf row (userId 5, bookId 9) picks up
                // library row (bookId 9, uid 5) but not (bookId 9, uid 6). With no match, every
                // library column is NULL while the shelf row is still returned.
                _db.execSQL("CREATE VIEW `extend_book_shelf` AS select * from book_shelf left outer join library on book_shelf.bookId = library.bookId and book_shelf.userId = library.uid");
                // Room keeps the schema identity in this table. It is created together with the
                // app tables so a new file carries its identity from the start.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed id keeps exactly one row. The hash literal is the
                // same one passed to RoomOpenHelper as the identity hash; on open RoomOpenHelper
                // compares the two, and if they differ it refuses the file.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '274aac1011751683d28a453625c6cdfc')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `user`");
                _db.execSQL("DROP TABLE IF EXISTS `book`");
                _db.execSQL("DROP TABLE IF EXISTS `library`");
                _db.execSQL("DROP TABLE IF EXISTS `comment_like`");
                _db.execSQL("DROP TABLE IF EXISTS `shelf_op`");
                _db.execSQL("DROP TABLE IF EXISTS `history_op`");
                _db.execSQL("DROP TABLE IF EXISTS `search_history`");
                _db.execSQL("DROP TABLE IF EXISTS `reading_statistic`");
                _db.execSQL("DROP TABLE IF EXISTS `subscribe`");
                _db.execSQL("DROP TABLE IF EXISTS `payment_order`");
                _db.execSQL("DROP TABLE IF EXISTS `PopupActEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `user_action_show_time`");
                _db.execSQL("DROP TABLE IF EXISTS `bookmark`");
                _db.execSQL("DROP TABLE IF EXISTS `ads_config`");
                _db.execSQL("DROP TABLE IF EXISTS `book_shelf`");
                _db.execSQL("DROP TABLE IF EXISTS `download`");
                // The views are dropped after their base tables. SQLite allows dropping a table
                // that a view still names, so this order does not fail.
                _db.execSQL("DROP VIEW IF EXISTS `extend_book`");
                _db.execSQL("DROP VIEW IF EXISTS `extend_book_shelf`");
                // mCallbacks is null when no callbacks were registered on the database builder, so
                // each loop over it is guarded. The size is read once before iterating.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Each registered callback learns that all data was discarded, after every
                        // table and view above has been dropped.
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open handle first, because the invalidation tracker and later
                // database calls work through this field.
                AppDatabase_Impl.this.mDatabase = _db;
                // Sets up the invalidation tracker on the now-open database before any onOpen
                // callback runs, so callbacks find a ready tracker.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // Callbacks run last, in registration order, after the handle and the tracker are
                // in place.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's full-text-search sync triggers so a migration can alter tables
                // without old triggers getting in the way.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The map holds one entry per column of user, twenty in all. The capacity is only
                // a sizing hint.
                HashMap<String, Column> _columnsUser = new HashMap<>(20);
                // The Column arguments are name, type affinity, notNull, the 1-based position in
                // the primary key (0 when the column is not part of it), and the default value
                // (null means no default is expected).
                _columnsUser.put("uid", new Column("uid", "INTEGER", true, 1, null, 1));
                _columnsUser.put("nick", new Column("nick", "TEXT", true, 0, null, 1));
                _columnsUser.put("avatar", new Column("avatar", "TEXT", true, 0, null, 1));
                _columnsUser.put("mobile", new Column("mobile", "TEXT", true, 0, null, 1));
                _columnsUser.put("email", new Column("email", "TEXT", true, 0, null, 1));
                _columnsUser.put("email_verify", new Column("email_verify", "INTEGER", true, 0, null, 1));
                _columnsUser.put("regTime", new Column("regTime", "INTEGER", true, 0, null, 1));
                _columnsUser.put("vipLevel", new Column("vipLevel", "INTEGER", true, 0, null, 1));
                _columnsUser.put("vipTime", new Column("vipTime", "INTEGER", true, 0, null, 1));
                _columnsUser.put("vipExpiredTime", new Column("vipExpiredTime", "INTEGER", true, 0, null, 1));
                _columnsUser.put("coin", new Column("coin", "INTEGER", true, 0, null, 1));
                _columnsUser.put("premium", new Column("premium", "INTEGER", true, 0, null, 1));
                _columnsUser.put("dedicated_premium", new Column("dedicated_premium", "INTEGER", true, 0, null, 1));
                _columnsUser.put("checkedIn", new Column("checkedIn", "INTEGER", true, 0, null, 1));
                _columnsUser.put("vipState", new Column("vipState", "INTEGER", true, 0, null, 1));
                _columnsUser.put("lastLoginType", new Column("lastLoginType", "INTEGER", true, 0, null, 1));
                // notNull is false because token has no NOT NULL in the CREATE TABLE text.
                // Changing one side without the other makes the user check fail.
                _columnsUser.put("token", new Column("token", "TEXT", false, 0, null, 1));
                _columnsUser.put("lastLoginTime", new Column("lastLoginTime", "INTEGER", false, 0, null, 1));
                _columnsUser.put("followAuthorNumber", new Column("followAuthorNumber", "INTEGER", true, 0, null, 1));
                _columnsUser.put("user_identity", new Column("user_identity", "INTEGER", true, 0, null, 1));
                // No foreign keys and no indices are expected on user. Adding either in SQL alone
                // would make the comparison fail.
                HashSet<ForeignKey> _foreignKeysUser = new HashSet<>(0);
                HashSet<Index> _indicesUser = new HashSet<>(0);
                // Bundles name, columns, foreign keys and indices into the shape Room expects for
                // user.
                TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
                // Reads the actual columns, keys and indices of the user table from the open
                // database.
                TableInfo _existingUser = TableInfo.read(_db, "user");
                // TableInfo equality compares the columns, foreign keys and indices. A false
                // result falls through to the return statement after this block, which names user.
                if (_infoUser.equals(_existingUser)) {
                    // The same pattern repeats for book, with thirty-six columns, and bookId as
                    // the only key column, at position 1.
                    HashMap<String, Column> _columnsBook = new HashMap<>(36);
                    _columnsBook.put("bookId", new Column("bookId", "INTEGER", true, 1, null, 1));
                    _columnsBook.put("name", new Column("name", "TEXT", true, 0, null, 1));
                    _columnsBook.put("chapterCount", new Column("chapterCount", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("authorName", new Column("authorName", "TEXT", true, 0, null, 1));
                    _columnsBook.put("authorId", new Column("authorId", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("caption", new Column("caption", "TEXT", true, 0, null, 1));
                    _columnsBook.put("shortCaption", new Column("shortCaption", "TEXT", true, 0, null, 1));
                    _columnsBook.put("category", new Column("category", "TEXT", true, 0, null, 1));
                    _columnsBook.put("subcategory", new Column("subcategory", "TEXT", true, 0, null, 1));
                    _columnsBook.put("lastChapterId", new Column("lastChapterId", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("lastChapterTitle", new Column("lastChapterTitle", "TEXT", true, 0, null, 1));
                    _columnsBook.put("chapterUpdateTime", new Column("chapterUpdateTime", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("voteNumber", new Column("voteNumber", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("readNumber", new Column("readNumber", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("status", new Column("status", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("label", new Column("label", "TEXT", true, 0, null, 1));
                    _columnsBook.put("tags", new Column("tags", "TEXT", true, 0, null, 1));
                    _columnsBook.put("wordCount", new Column("wordCount", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("sectionId", new Column("sectionId", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("entireSubscribe", new Column("entireSubscribe", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("bookUpdateTime", new Column("bookUpdateTime", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("chapterLatestUpdate", new Column("chapterLatestUpdate", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("evaluation", new Column("evaluation", "TEXT", true, 0, null, 1));
                    _columnsBook.put("bookUpdateState", new Column("bookUpdateState", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("score", new Column("score", "REAL", true, 0, null, 1));
                    _columnsBook.put("bookTag", new Column("bookTag", "TEXT", true, 0, null, 1));
                    _columnsBook.put("createTime", new Column("createTime", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("copyright", new Column("copyright", "TEXT", true, 0, null, 1));
                    _columnsBook.put("isOriginal", new Column("isOriginal", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("ageClass", new Column("ageClass", "TEXT", true, 0, null, 1));
                    _columnsBook.put("authorHomeLink", new Column("authorHomeLink", "TEXT", true, 0, null, 1));
                    _columnsBook.put("totalPv", new Column("totalPv", "TEXT", true, 0, null, 1));
                    _columnsBook.put("vipBookLabel", new Column("vipBookLabel", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("bookVip", new Column("bookVip", "INTEGER", true, 0, null, 1));
                    _columnsBook.put("isVipPreempt", new Column("isVipPreempt", "INTEGER", true, 0, null, 1));
                    // vert is the only column of book expected to accept NULL, matching the CREATE
                    // TABLE text.
                    _columnsBook.put("vert", new Column("vert", "TEXT", false, 0, null, 1));
                    HashSet<ForeignKey> _foreignKeysBook = new HashSet<>(0);
                    HashSet<Index> _indicesBook = new HashSet<>(0);
                    TableInfo _infoBook = new TableInfo("book", _columnsBook, _foreignKeysBook, _indicesBook);
                    TableInfo _existingBook = TableInfo.read(_db, "book");
                    if (_infoBook.equals(_existingBook)) {
                        HashMap<String, Column> _columnsLibrary = new HashMap<>(14);
                        // bookId is key position 1 and uid, further down, is position 2. Together
                        // they mirror PRIMARY KEY(`bookId`, `uid`).
                        _columnsLibrary.put("bookId", new Column("bookId", "INTEGER", true, 1, null, 1));
                        _columnsLibrary.put("chapterId", new Column("chapterId", "INTEGER", true, 0, null, 1));
                        _columnsLibrary.put("chapterPosition", new Column("chapterPosition", "INTEGER", true, 0, null, 1));
                        _columnsLibrary.put("indexPosition", new Column("indexPosition", "INTEGER", true, 0, null, 1));
                        _columnsLibrary.put("chapterTitle", new Column("chapterTitle", "TEXT", true, 0, null, 1));
                        _columnsLibrary.put("readTime", new Column("readTime", "INTEGER", true, 0, null, 1));
                        _columnsLibrary.put("favorite", new Column("favorite", "INTEGER", true, 0, null, 1));
                        _columnsLibrary.put("autoSubscribe", new Column("autoSubscribe", "INTEGER", true, 0, null, 1));
                        _columnsLibrary.put("favTime", new Column("favTime", "INTEGER", true, 0, null, 1));
                        _columnsLibrary.put("isGive", new Column("isGive", "INTEGER", true, 0, null, 1));
                        // Position 2 makes uid the second key column. Swapping the numbers would
                        // describe a key of (uid, bookId) and fail validation.
                        _columnsLibrary.put("uid", new Column("uid", "INTEGER", true, 2, null, 1));
                        _columnsLibrary.put("badgeText", new Column("badgeText", "TEXT", true, 0, null, 1));
                        _columnsLibrary.put("badgeColor", new Column("badgeColor", "TEXT", true, 0, null, 1));
                        _columnsLibrary.put("firstChapterId", new Column("firstChapterId", "INTEGER", true, 0, null, 1));
                        HashSet<ForeignKey> _foreignKeysLibrary = new HashSet<>(0);
                        HashSet<Index> _indicesLibrary = new HashSet<>(0);
                        TableInfo _infoLibrary = new TableInfo("library", _columnsLibrary, _foreignKeysLibrary, _indicesLibrary);
                        TableInfo _existingLibrary = TableInfo.read(_db, "library");
                        if (_infoLibrary.equals(_existingLibrary)) {
                            HashMap<String, Column> _columnsCommentLike = new HashMap<>(2);
                            _columnsCommentLike.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                            _columnsCommentLike.put("like", new Column("like", "INTEGER", true, 0, null, 1));
                            HashSet<ForeignKey> _foreignKeysCommentLike = new HashSet<>(0);
                            HashSet<Index> _indicesCommentLike = new HashSet<>(0);
                            TableInfo _infoCommentLike = new TableInfo("comment_like", _columnsCommentLike, _foreignKeysCommentLike, _indicesCommentLike);
                            TableInfo _existingCommentLike = TableInfo.read(_db, "comment_like");
                            if (_infoCommentLike.equals(_existingCommentLike)) {
                                HashMap<String, Column> _columnsShelfOp = new HashMap<>(4);
                                // notNull is false here because the id column was declared without
                                // NOT NULL, even though it is the primary key.
                                _columnsShelfOp.put("id", new Column("id", "INTEGER", false, 1, null, 1));
                                _columnsShelfOp.put("bookId", new Column("bookId", "INTEGER", true, 0, null, 1));
                                _columnsShelfOp.put("uid", new Column("uid", "INTEGER", true, 0, null, 1));
                                _columnsShelfOp.put("op", new Column("op", "INTEGER", true, 0, null, 1));
                                HashSet<ForeignKey> _foreignKeysShelfOp = new HashSet<>(0);
                                HashSet<Index> _indicesShelfOp = new HashSet<>(0);
                                TableInfo _infoShelfOp = new TableInfo("shelf_op", _columnsShelfOp, _foreignKeysShelfOp, _indicesShelfOp);
                                TableInfo _existingShelfOp = TableInfo.read(_db, "shelf_op");
                                if (_infoShelfOp.equals(_existingShelfOp)) {
                                    HashMap<String, Column> _columnsHistoryOp = new HashMap<>(5);
                                    // history_op uses the same nullable autoincrement key as
                                    // shelf_op, so its id is also not marked as required.
                                    _columnsHistoryOp.put("id", new Column("id", "INTEGER", false, 1, null, 1));
                                    _columnsHistoryOp.put("uid", new Column("uid", "INTEGER", true, 0, null, 1));
                                    _columnsHistoryOp.put("bookId", new Column("bookId", "INTEGER", true, 0, null, 1));
                                    _columnsHistoryOp.put("chapterId", new Column("chapterId", "INTEGER", true, 0, null, 1));
                                    _columnsHistoryOp.put("readTime", new Column("readTime", "INTEGER", true, 0, null, 1));
                                    HashSet<ForeignKey> _foreignKeysHistoryOp = new HashSet<>(0);
                                    HashSet<Index> _indicesHistoryOp = new HashSet<>(0);
                                    TableInfo _infoHistoryOp = new TableInfo("history_op", _columnsHistoryOp, _foreignKeysHistoryOp, _indicesHistoryOp);
                                    TableInfo _existingHistoryOp = TableInfo.read(_db, "history_op");
                                    if (_infoHistoryOp.equals(_existingHistoryOp)) {
                                        HashMap<String, Column> _columnsSearchHistory = new HashMap<>(2);
                                        // search_history's id follows the same nullable
                                        // autoincrement pattern, and keyword is its only other
                                        // column.
                                        _columnsSearchHistory.put("id", new Column("id", "INTEGER", false, 1, null, 1));
                                        _columnsSearchHistory.put("keyword", new Column("keyword", "TEXT", true, 0, null, 1));
                                        HashSet<ForeignKey> _foreignKeysSearchHistory = new HashSet<>(0);
                                        HashSet<Index> _indicesSearchHistory = new HashSet<>(1);
                                        // Expects an index named index_search_history_keyword that
                                        // is unique and covers only keyword. The name, the
                                        // uniqueness and the column list must all match the CREATE
                                        // UNIQUE INDEX text.
                                        _indicesSearchHistory.add(new Index("index_search_history_keyword", true, Arrays.asList(new String[]{"keyword"})));
                                        TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
                                        TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history");
                                        if (_infoSearchHistory.equals(_existingSearchHistory)) {
                                            HashMap<String, Column> _columnsReadingStatistic = new HashMap<>(4);
                                            // date is key position 1 and userId position 2,
                                            // matching PRIMARY KEY(`date`, `userId`).
                                            _columnsReadingStatistic.put("date", new Column("date", "INTEGER", true, 1, null, 1));
                                            _columnsReadingStatistic.put("userId", new Column("userId", "INTEGER", true, 2, null, 1));
                                            _columnsReadingStatistic.put("totalTimeSeconds", new Column("totalTimeSeconds", "INTEGER", true, 0, null, 1));
                                            _columnsReadingStatistic.put("pendingTimeSeconds", new Column("pendingTimeSeconds", "INTEGER", true, 0, null, 1));
                                            HashSet<ForeignKey> _foreignKeysReadingStatistic = new HashSet<>(0);
                                            HashSet<Index> _indicesReadingStatistic = new HashSet<>(0);
                                            TableInfo _infoReadingStatistic = new TableInfo("reading_statistic", _columnsReadingStatistic, _foreignKeysReadingStatistic, _indicesReadingStatistic);
                                            TableInfo _existingReadingStatistic = TableInfo.read(_db, "reading_statistic");
                                            if (_infoReadingStatistic.equals(_existingReadingStatistic)) {
                                                // subscribe's key runs bookId 1, chapterId 2, userId
                                                // 3, and entire is the only non-key column.
                                                HashMap<String, Column> _columnsSubscribe = new HashMap<>(4);
                                                _columnsSubscribe.put("bookId", new Column("bookId", "INTEGER", true, 1, null, 1));
                                                _columnsSubscribe.put("chapterId", new Column("chapterId", "INTEGER", true, 2, null, 1));
                                                _columnsSubscribe.put("entire", new Column("entire", "INTEGER", true, 0, null, 1));
                                                _columnsSubscribe.put("userId", new Column("userId", "INTEGER", true, 3, null, 1));
                                                HashSet<ForeignKey> _foreignKeysSubscribe = new HashSet<>(0);
                                                HashSet<Index> _indicesSubscribe = new HashSet<>(0);
                                                TableInfo _infoSubscribe = new TableInfo("subscribe", _columnsSubscribe, _foreignKeysSubscribe, _indicesSubscribe);
                                                TableInfo _existingSubscribe = TableInfo.read(_db, "subscribe");
                                                if (_infoSubscribe.equals(_existingSubscribe)) {
                                                    HashMap<String, Column> _columnsPaymentOrder = new HashMap<>(12);
                                                    // skuId is position 1 and channel, further down, is
                                                    // position 2. id is a plain required TEXT column,
                                                    // not part of the key.
                                                    _columnsPaymentOrder.put("skuId", new Column("skuId", "TEXT", true, 1, null, 1));
                                                    _columnsPaymentOrder.put("id", new Column("id", "TEXT", true, 0, null, 1));
                                                    _columnsPaymentOrder.put("coin", new Column("coin", "INTEGER", true, 0, null, 1));
                                                    _columnsPaymentOrder.put("premium", new Column("premium", "INTEGER", true, 0, null, 1));
                                                    _columnsPaymentOrder.put("price", new Column("price", "REAL", true, 0, null, 1));
                                                    _columnsPaymentOrder.put("createTime", new Column("createTime", "INTEGER", true, 0, null, 1));
                                                    _columnsPaymentOrder.put("status", new Column("status", "INTEGER", true, 0, null, 1));
                                                    _columnsPaymentOrder.put("statusDesc", new Column("statusDesc", "TEXT", true, 0, null, 1));
                                                    _columnsPaymentOrder.put("expiryTime", new Column("expiryTime", "INTEGER", true, 0, null, 1));
                                                    // Position 2 completes the (skuId, channel) key of
                                                    // payment_order.
                                                    _columnsPaymentOrder.put("channel", new Column("channel", "TEXT", true, 2, null, 1));
                                                    _columnsPaymentOrder.put("orderType", new Column("orderType", "INTEGER", true, 0, null, 1));
                                                    _columnsPaymentOrder.put("purchaseToken", new Column("purchaseToken", "TEXT", true, 0, null, 1));
                                                    HashSet<ForeignKey> _foreignKeysPaymentOrder = new HashSet<>(0);
                                                    HashSet<Index> _indicesPaymentOrder = new HashSet<>(0);
                                                    TableInfo _infoPaymentOrder = new TableInfo("payment_order", _columnsPaymentOrder, _foreignKeysPaymentOrder, _indicesPaymentOrder);
                                                    TableInfo _existingPaymentOrder = TableInfo.read(_db, "payment_order");
                                                    if (_infoPaymentOrder.equals(_existingPaymentOrder)) {
                                                        // PopupActEntity has twelve required columns, keyed
                                                        // by id alone.
                                                        HashMap<String, Column> _columnsPopupActEntity = new HashMap<>(12);
                                                        _columnsPopupActEntity.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                                                        _columnsPopupActEntity.put("popPosition", new Column("popPosition", "INTEGER", true, 0, null, 1));
                                                        _columnsPopupActEntity.put("title", new Column("title", "TEXT", true, 0, null, 1));
                                                        _columnsPopupActEntity.put("desc", new Column("desc", "TEXT", true, 0, null, 1));
                                                        _columnsPopupActEntity.put("image", new Column("image", "TEXT", true, 0, null, 1));
                                                        _columnsPopupActEntity.put("url", new Column("url", "TEXT", true, 0, null, 1));
                                                        _columnsPopupActEntity.put("startTime", new Column("startTime", "INTEGER", true, 0, null, 1));
                                                        _columnsPopupActEntity.put("endTime", new Column("endTime", "INTEGER", true, 0, null, 1));
                                                        _columnsPopupActEntity.put("icon", new Column("icon", "TEXT", true, 0, null, 1));
                                                        _columnsPopupActEntity.put("cancelRectF", new Column("cancelRectF", "TEXT", true, 0, null, 1));
                                                        _columnsPopupActEntity.put("confirmRectF", new Column("confirmRectF", "TEXT", true, 0, null, 1));
                                                        _columnsPopupActEntity.put("displayTime", new Column("displayTime", "INTEGER", true, 0, null, 1));
                                                        HashSet<ForeignKey> _foreignKeysPopupActEntity = new HashSet<>(0);
                                                        // The index set is given inline as an empty set. It
                                                        // compares the same as the named empty sets used for
                                                        // the other tables.
                                                        TableInfo _infoPopupActEntity = new TableInfo("PopupActEntity", _columnsPopupActEntity, _foreignKeysPopupActEntity, new HashSet(0));
                                                        TableInfo _existingPopupActEntity = TableInfo.read(_db, "PopupActEntity");
                                                        if (_infoPopupActEntity.equals(_existingPopupActEntity)) {
                                                            HashMap<String, Column> _columnsUserActionDialogTimeEntity = new HashMap<>(2);
                                                            // user_action_show_time holds one showTime per id,
                                                            // and id is the sole key column.
                                                            _columnsUserActionDialogTimeEntity.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                                                            _columnsUserActionDialogTimeEntity.put("showTime", new Column("showTime", "INTEGER", true, 0, null, 1));
                                                            HashSet<ForeignKey> _foreignKeysUserActionDialogTimeEntity = new HashSet<>(0);
                                                            // As for PopupActEntity, no indices are expected,
                                                            // and the empty set is built inline.
                                                            TableInfo _infoUserActionDialogTimeEntity = new TableInfo("user_action_show_time", _columnsUserActionDialogTimeEntity, _foreignKeysUserActionDialogTimeEntity, new HashSet(0));
                                                            TableInfo _existingUserActionDialogTimeEntity = TableInfo.read(_db, "user_action_show_time");
                                                            if (_infoUserActionDialogTimeEntity.equals(_existingUserActionDialogTimeEntity)) {
                                                                HashMap<String, Column> _columnsBookmark = new HashMap<>(9);
                                                                // Position 0: bookId is not part of bookmark's key.
                                                                // Its uniqueness together with the chapter fields
                                                                // comes from bookmarkIndex instead.
                                                                _columnsBookmark.put("bookId", new Column("bookId", "INTEGER", true, 0, null, 1));
                                                                _columnsBookmark.put("chapterId", new Column("chapterId", "INTEGER", true, 0, null, 1));
                                                                _columnsBookmark.put("chapterPosition", new Column("chapterPosition", "INTEGER", true, 0, null, 1));
                                                                _columnsBookmark.put("indexPosition", new Column("indexPosition", "INTEGER", true, 0, null, 1));
                                                                _columnsBookmark.put("chapterTitle", new Column("chapterTitle", "TEXT", true, 0, null, 1));
                                                                _columnsBookmark.put("markDesc", new Column("markDesc", "TEXT", true, 0, null, 1));
                                                                _columnsBookmark.put("createTime", new Column("createTime", "INTEGER", true, 0, null, 1));
                                                                _columnsBookmark.put("userId", new Column("userId", "INTEGER", true, 0, null, 1));
                                                                // id is key position 1 with notNull true, because
                                                                // the bookmark CREATE TABLE says AUTOINCREMENT NOT
                                                                // NULL.
                                                                _columnsBookmark.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                                                                HashSet<ForeignKey> _foreignKeysBookmark = new HashSet<>(0);
                                                                HashSet<Index> _indicesBookmark = new HashSet<>(1);
                                                                // The index columns are listed in the same order as
                                                                // in the CREATE UNIQUE INDEX statement, and the
                                                                // index must be unique to match.
                                                                _indicesBookmark.add(new Index("bookmarkIndex", true, Arrays.asList(new String[]{"bookId", "chapterId", "chapterPosition", "userId"})));
                                                                TableInfo _infoBookmark = new TableInfo("bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
                                                                TableInfo _existingBookmark = TableInfo.read(_db, "bookmark");
                                                                if (_infoBookmark.equals(_existingBookmark)) {
                                                                    HashMap<String, Column> _columnsAdsConfig = new HashMap<>(17);
                                                                    // id is required TEXT but not part of ads_config's
                                                                    // key.
                                                                    _columnsAdsConfig.put("id", new Column("id", "TEXT", true, 0, null, 1));
                                                                    // userId is key position 2 even though it is
                                                                    // declared second among the columns, because PRIMARY
                                                                    // KEY lists page first.
                                                                    _columnsAdsConfig.put("userId", new Column("userId", "INTEGER", true, 2, null, 1));
                                                                    _columnsAdsConfig.put("platform", new Column("platform", "TEXT", true, 0, null, 1));
                                                                    // page is key position 1. With userId at position 2
                                                                    // this describes PRIMARY KEY(`page`, `userId`).
                                                                    _columnsAdsConfig.put("page", new Column("page", "TEXT", true, 1, null, 1));
                                                                    _columnsAdsConfig.put("pageTitle", new Column("pageTitle", "TEXT", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("desc", new Column("desc", "TEXT", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("reward", new Column("reward", "INTEGER", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("showNum", new Column("showNum", "INTEGER", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("interval", new Column("interval", "INTEGER", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("lastShowTime", new Column("lastShowTime", "INTEGER", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("totalNum", new Column("totalNum", "INTEGER", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("versionId", new Column("versionId", "INTEGER", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("pageId", new Column("pageId", "INTEGER", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("advertisType", new Column("advertisType", "INTEGER", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("nextAdIntervalTime", new Column("nextAdIntervalTime", "INTEGER", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("loopUnit", new Column("loopUnit", "TEXT", true, 0, null, 1));
                                                                    _columnsAdsConfig.put("loopNum", new Column("loopNum", "INTEGER", true, 0, null, 1));
                                                                    HashSet<ForeignKey> _foreignKeysAdsConfig = new HashSet<>(0);
                                                                    HashSet<Index> _indicesAdsConfig = new HashSet<>(0);
                                                                    TableInfo _infoAdsConfig = new TableInfo("ads_config", _columnsAdsConfig, _foreignKeysAdsConfig, _indicesAdsConfig);
                                                                    TableInfo _existingAdsConfig = TableInfo.read(_db, "ads_config");
                                                                    if (_infoAdsConfig.equals(_existingAdsConfig)) {
                                                                        HashMap<String, Column> _columnsBookShelf = new HashMap<>(21);
                                                                        // userId is declared first in book_shelf but is key
                                                                        // position 4, the last entry of PRIMARY KEY(`tId`,
                                                                        // `bookId`, `folderName`, `userId`).
                                                                        _columnsBookShelf.put("userId", new Column("userId", "INTEGER", true, 4, null, 1));
                                                                        _columnsBookShelf.put("sectionId", new Column("sectionId", "INTEGER", true, 0, null, 1));
                                                                        _columnsBookShelf.put("bookStatus", new Column("bookStatus", "INTEGER", true, 0, null, 1));
                                                                        _columnsBookShelf.put("bookUpdate", new Column("bookUpdate", "INTEGER", true, 0, null, 1));
                                                                        _columnsBookShelf.put("bookChapters", new Column("bookChapters", "INTEGER", true, 0, null, 1));
                                                                        _columnsBookShelf.put("lastChapterId", new Column("lastChapterId", "INTEGER", true, 0, null, 1));
                                                                        _columnsBookShelf.put("lastChapterTitle", new Column("lastChapterTitle", "TEXT", true, 0, null, 1));
                                                                        _columnsBookShelf.put("isGive", new Column("isGive", "INTEGER", true, 0, null, 1));
                                                                        // bookId is key position 2, the second entry of
                                                                        // book_shelf's four-column key.
                                                                        _columnsBookShelf.put("bookId", new Column("bookId", "INTEGER", true, 2, null, 1));
                                                                        _columnsBookShelf.put("bookName", new Column("bookName", "TEXT", true, 0, null, 1));
                                                                        _columnsBookShelf.put("subClassName", new Column("subClassName", "TEXT", true, 0, null, 1));
                                                                        _columnsBookShelf.put("badgeText", new Column("badgeText", "TEXT", true, 0, null, 1));
                                                                        _columnsBookShelf.put("badgeColor", new Column("badgeColor", "TEXT", true, 0, null, 1));
                                                                        // tId is key position 1, as the first column of
                                                                        // book_shelf's key.
                                                                        _columnsBookShelf.put("tId", new Column("tId", "TEXT", true, 1, null, 1));
                                                                        // folderName is key position 3, which lets one book
                                                                        // sit in several folders for the same user.
                                                                        _columnsBookShelf.put("folderName", new Column("folderName", "TEXT", true, 3, null, 1));
                                                                        _columnsBookShelf.put("orderFile", new Column("orderFile", "REAL", true, 0, null, 1));
                                                                        // Stored as REAL like orderFile. The SQL side needs
                                                                        // the backquotes because ORDER is a keyword.
                                                                        _columnsBookShelf.put("order", new Column("order", "REAL", true, 0, null, 1));
                                                                        _columnsBookShelf.put("top", new Column("top", "INTEGER", true, 0, null, 1));
                                                                        _columnsBookShelf.put("createTime", new Column("createTime", "INTEGER", true, 0, null, 1));
                                                                        _columnsBookShelf.put("bookUpdateState", new Column("bookUpdateState", "INTEGER", true, 0, null, 1));
                                                                        _columnsBookShelf.put("vert", new Column("vert", "TEXT", false, 0, null, 1));
                                                                        HashSet<ForeignKey> _foreignKeysBookShelf = new HashSet<>(0);
                                                                        HashSet<Index> _indicesBookShelf = new HashSet<>(0);
                                                                        TableInfo _infoBookShelf = new TableInfo("book_shelf", _columnsBookShelf, _foreignKeysBookShelf, _indicesBookShelf);
                                                                        TableInfo _existingBookShelf = TableInfo.read(_db, "book_shelf");
                                                                        if (_infoBookShelf.equals(_existingBookShelf)) {
                                                                            HashMap<String, Column> _columnsDownload = new HashMap<>(10);
                                                                            // userId is key position 2 and bookId, on the next
                                                                            // line, is position 1, matching PRIMARY
                                                                            // KEY(`bookId`, `userId`).
                                                                            _columnsDownload.put("userId", new Column("userId", "INTEGER", true, 2, null, 1));
                                                                            _columnsDownload.put("bookId", new Column("bookId", "INTEGER", true, 1, null, 1));
                                                                            _columnsDownload.put("bookName", new Column("bookName", "TEXT", true, 0, null, 1));
                                                                            _columnsDownload.put("subClassName", new Column("subClassName", "TEXT", true, 0, null, 1));
                                                                            _columnsDownload.put("downloadState", new Column("downloadState", "INTEGER", true, 0, null, 1));
                                                                            _columnsDownload.put("downloadedChapterNum", new Column("downloadedChapterNum", "INTEGER", true, 0, null, 1));
                                                                            _columnsDownload.put("chapterId", new Column("chapterId", "INTEGER", true, 0, null, 1));
                                                                            _columnsDownload.put("updateTime", new Column("updateTime", "INTEGER", true, 0, null, 1));
                                                                            _columnsDownload.put("downloadingChapterNum", new Column("downloadingChapterNum", "INTEGER", true, 0, null, 1));
                                                                            _columnsDownload.put("vert", new Column("vert", "TEXT", false, 0, null, 1));
                                                                            HashSet<ForeignKey> _foreignKeysDownload = new HashSet<>(0);
                                                                            HashSet<Index> _indicesDownload = new HashSet<>(0);
                                                                            TableInfo _infoDownload = new TableInfo("download", _columnsDownload, _foreignKeysDownload, _indicesDownload);
                                                                            TableInfo _existingDownload = TableInfo.read(_db, "download");
                                                                            if (_infoDownload.equals(_existingDownload)) {
                                                                                // A view is checked by name and by its SQL text. The
                                                                                // text must match the CREATE VIEW statement in
                                                                                // createAllTables character for character, including
                                                                                // spacing such as "=book.bookId".
                                                                                ViewInfo _infoExtendBook = new ViewInfo("extend_book", "CREATE VIEW `extend_book` AS select * from library inner join book on library.bookId =book.bookId");
                                                                                // Reads the stored CREATE VIEW text of extend_book
                                                                                // from the database.
                                                                                ViewInfo _existingExtendBook = ViewInfo.read(_db, "extend_book");
                                                                                // When the texts match, the last remaining object,
                                                                                // extend_book_shelf, is checked. Otherwise the
                                                                                // return statement after this block names
                                                                                // extend_book.
                                                                                if (_infoExtendBook.equals(_existingExtendBook)) {
                                                                                    // This text must also match the createAllTables
                                                                                    // statement exactly, including both join conditions.
                                                                                    ViewInfo _infoExtendBookShelf = new ViewInfo("extend_book_shelf", "CREATE VIEW `extend_book_shelf` AS select * from book_shelf left outer join library on book_shelf.bookId = library.bookId and book_shelf.userId = library.uid");
                                                                                    ViewInfo _existingExtendBookShelf = ViewInfo.read(_db, "extend_book_shelf");
                                                                                    // The last check is negated: a mismatch returns
                                                                                    // false right away, and a match falls through to
                                                                                    // success.
                                                                                    if (!_infoExtendBookShelf.equals(_existingExtendBookShelf)) {
                                                                                        // Each failure message names the table or view, the
                                                                                        // entity class it belongs to, and the expected and
                                                                                        // found descriptions, each on its own line.
                                                                                        return new ValidationResult(false, "extend_book_shelf(com.elritix.data.database.entity.ExtendBookShelfEntity).\n Expected:\n" + _infoExtendBookShelf + "\n Found:\n" + _existingExtendBookShelf);
                                                                                    }
                                                                                    // Reached only when all sixteen tables and both
                                                                                    // views matched.
                                                                                    return new ValidationResult(true, null);
                                                                                }
                                                                                // A failure here means every table matched but the
                                                                                // extend_book view text did not.
                                                                                return new ValidationResult(false, "extend_book(com.elritix.data.database.entity.ExtendBookEntity).\n Expected:\n" + _infoExtendBook + "\n Found:\n" + _existingExtendBook);
                                                                            }
                                                                            // Reached when all earlier tables matched and only
                                                                            // download differed.
                                                                            return new ValidationResult(false, "download(com.elritix.data.database.entity.DownloadEntity).\n Expected:\n" + _infoDownload + "\n Found:\n" + _existingDownload);
                                                                        }
                                                                        return new ValidationResult(false, "book_shelf(com.elritix.data.database.entity.BookShelfEntity).\n Expected:\n" + _infoBookShelf + "\n Found:\n" + _existingBookShelf);
                                                                    }
                                                                    return new ValidationResult(false, "ads_config(com.elritix.data.database.entity.AdsConfigEntity).\n Expected:\n" + _infoAdsConfig + "\n Found:\n" + _existingAdsConfig);
                                                                }
                                                                return new ValidationResult(false, "bookmark(com.elritix.data.database.entity.BookmarkEntity).\n Expected:\n" + _infoBookmark + "\n Found:\n" + _existingBookmark);
                                                            }
                                                            return new ValidationResult(false, "user_action_show_time(com.elritix.data.database.entity.UserActionDialogTimeEntity).\n Expected:\n" + _infoUserActionDialogTimeEntity + "\n Found:\n" + _existingUserActionDialogTimeEntity);
                                                        }
                                                        return new ValidationResult(false, "PopupActEntity(com.elritix.data.database.entity.PopupActEntity).\n Expected:\n" + _infoPopupActEntity + "\n Found:\n" + _existingPopupActEntity);
                                                    }
                                                    return new ValidationResult(false, "payment_order(com.elritix.data.database.entity.PaymentOrderEntity).\n Expected:\n" + _infoPaymentOrder + "\n Found:\n" + _existingPaymentOrder);
                                                }
                                                return new ValidationResult(false, "subscribe(com.elritix.data.database.entity.SubscribeIdsEntity).\n Expected:\n" + _infoSubscribe + "\n Found:\n" + _existingSubscribe);
                                            }
                                            return new ValidationResult(false, "reading_statistic(com.elritix.data.database.entity.ReadingStatisticEntity).\n Expected:\n" + _infoReadingStatistic + "\n Found:\n" + _existingReadingStatistic);
                                        }
                                        return new ValidationResult(false, "search_history(com.elritix.data.database.entity.SearchHistoryEntity).\n Expected:\n" + _infoSearchHistory + "\n Found:\n" + _existingSearchHistory);
                                    }
                                    return new ValidationResult(false, "history_op(com.elritix.data.database.entity.HistoryOpEntity).\n Expected:\n" + _infoHistoryOp + "\n Found:\n" + _existingHistoryOp);
                                }
                                return new ValidationResult(false, "shelf_op(com.elritix.data.database.entity.ShelfOpEntity).\n Expected:\n" + _infoShelfOp + "\n Found:\n" + _existingShelfOp);
                            }
                            return new ValidationResult(false, "comment_like(com.elritix.data.database.entity.CommentLikeEntity).\n Expected:\n" + _infoCommentLike + "\n Found:\n" + _existingCommentLike);
                        }
                        return new ValidationResult(false, "library(com.elritix.data.database.entity.BookLibraryEntity).\n Expected:\n" + _infoLibrary + "\n Found:\n" + _existingLibrary);
                    }
                    return new ValidationResult(false, "book(com.elritix.data.database.entity.BookEntity).\n Expected:\n" + _infoBook + "\n Found:\n" + _existingBook);
                }
                // The outermost failure: the user table did not match, so nothing after it was
                // examined.
                return new ValidationResult(false, "user(com.elritix.data.database.entity.UserEntity).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
            }
        }, "274aac1011751683d28a453625c6cdfc", "88996e0f54adc424ab7f2432a99f9a4e");
        // Hands the database context, file name and RoomOpenHelper callback to the configured open
        // helper factory. The factory decides how the file is opened, and Room's callback drives
        // creation, migration and validation.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelperCallback).build());
    }

    @Override
    public final void clearAllTables() {
        // Refuses to run on the main thread unless the database was configured to allow that,
        // because the deletes and VACUUM can block for a long time.
        super.assertNotMainThread();
        // A writable handle is needed both for the deletes and for the later checkpoint and
        // VACUUM.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Started through the database object rather than _db, so Room's own transaction
            // handling runs around the deletes.
            super.beginTransaction();
            // No table declares foreign keys, so the order of these deletes does not matter. The
            // views hold no rows of their own and need no delete.
            _db.execSQL("DELETE FROM `user`");
            _db.execSQL("DELETE FROM `book`");
            _db.execSQL("DELETE FROM `library`");
            _db.execSQL("DELETE FROM `comment_like`");
            _db.execSQL("DELETE FROM `shelf_op`");
            _db.execSQL("DELETE FROM `history_op`");
            _db.execSQL("DELETE FROM `search_history`");
            _db.execSQL("DELETE FROM `reading_statistic`");
            _db.execSQL("DELETE FROM `subscribe`");
            _db.execSQL("DELETE FROM `payment_order`");
            _db.execSQL("DELETE FROM `PopupActEntity`");
            _db.execSQL("DELETE FROM `user_action_show_time`");
            _db.execSQL("DELETE FROM `bookmark`");
            _db.execSQL("DELETE FROM `ads_config`");
            _db.execSQL("DELETE FROM `book_shelf`");
            _db.execSQL("DELETE FROM `download`");
            // Marked successful only after all sixteen deletes. An exception in any of them skips
            // this line, and endTransaction rolls every delete back.
            super.setTransactionSuccessful();
        } finally {
            // Commits or rolls back the transaction. Because it sits in finally, it runs even when
            // a delete throws.
            super.endTransaction();
            // A full checkpoint copies any write-ahead-log content into the main file. The
            // returned cursor is closed at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. When clearAllTables runs inside an outer
            // transaction, that transaction is still open here and the compaction is skipped.
            if (!_db.inTransaction()) {
                // Rebuilds the file so pages freed by the deletes are returned and the file
                // shrinks.
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // A new map is built on each call, with one key per DAO interface the accessors return.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(AbstractStateDao.class, Collections.emptyList());
        _typeConvertersMap.put(AbstractSyncDao.class, Collections.emptyList());
        _typeConvertersMap.put(ProgressStore.class, Collections.emptyList());
        _typeConvertersMap.put(ImageStore.class, Collections.emptyList());
        _typeConvertersMap.put(ListStore.class, Collections.emptyList());
        _typeConvertersMap.put(SliceStore.class, Collections.emptyList());
        _typeConvertersMap.put(RecordStore.class, Collections.emptyList());
        _typeConvertersMap.put(KeyValueStore.class, Collections.emptyList());
        _typeConvertersMap.put(BookQueries.class, Collections.emptyList());
        _typeConvertersMap.put(ItemQueries.class, Collections.emptyList());
        _typeConvertersMap.put(BookmarkStore.class, Collections.emptyList());
        _typeConvertersMap.put(ChapterStore.class, Collections.emptyList());
        _typeConvertersMap.put(AbstractEntityDao.class, Collections.emptyList());
        _typeConvertersMap.put(SettingsStore.class, Collections.emptyList());
        _typeConvertersMap.put(ReadingStore.class, Collections.emptyList());
        // The keys are the same fifteen interfaces that the accessor methods below return.
        return _typeConvertersMap;
    }

    @Override
    public final AbstractEntityDao entityDao() {
        // The fast path reads the volatile field without locking, so later calls skip
        // synchronization.
        if (this.adsConfigDao != null) {
            return this.adsConfigDao;
        }
        // Locks on the database object. Every accessor uses this same lock, so first-time
        // construction of different DAOs is also serialized.
        synchronized (this) {
            // Checked again inside the lock, because another thread may have created the DAO
            // between the first check and taking the lock.
            if (this.adsConfigDao == null) {
                this.adsConfigDao = new AdsConfigDao(this);
            }
        }
        // Reads the field again so the thread that lost the race returns the instance the other
        // thread stored.
        return this.adsConfigDao;
    }

    @Override
    public final ImageStore imageStore() {
        if (this.shelfOpDao != null) {
            return this.shelfOpDao;
        }
        synchronized (this) {
            if (this.shelfOpDao == null) {
                this.shelfOpDao = new ShelfOpDaoImpl(this);
            }
        }
        return this.shelfOpDao;
    }

    @Override
    public final ListStore listStore() {
        if (this.historyDao != null) {
            return this.historyDao;
        }
        synchronized (this) {
            if (this.historyDao == null) {
                this.historyDao = new HistoryDaoImpl(this);
            }
        }
        return this.historyDao;
    }

    @Override
    public final ProgressStore progressStore() {
        if (this.libraryDao != null) {
            return this.libraryDao;
        }
        synchronized (this) {
            if (this.libraryDao == null) {
                this.libraryDao = new LibraryDaoImpl(this);
            }
        }
        return this.libraryDao;
    }

    @Override
    public final SettingsStore settingsStore() {
        if (this.countDao != null) {
            return this.countDao;
        }
        synchronized (this) {
            if (this.countDao == null) {
                this.countDao = new CountDao(this);
            }
        }
        return this.countDao;
    }

    @Override
    public final SliceStore sliceStore() {
        if (this.readingStatisticDao != null) {
            return this.readingStatisticDao;
        }
        synchronized (this) {
            if (this.readingStatisticDao == null) {
                this.readingStatisticDao = new ReadingStatisticDaoImpl(this);
            }
        }
        return this.readingStatisticDao;
    }

    @Override
    public final RecordStore recordStore() {
        if (this.subscribeDao != null) {
            return this.subscribeDao;
        }
        synchronized (this) {
            if (this.subscribeDao == null) {
                this.subscribeDao = new SubscribeDao(this);
            }
        }
        return this.subscribeDao;
    }

    @Override
    public final KeyValueStore keyValueStore() {
        if (this.paymentOrderDao != null) {
            return this.paymentOrderDao;
        }
        synchronized (this) {
            if (this.paymentOrderDao == null) {
                this.paymentOrderDao = new PaymentOrderDaoImpl(this);
            }
        }
        return this.paymentOrderDao;
    }

    @Override
    public final BookQueries bookQueries() {
        if (this.extendBookDao != null) {
            return this.extendBookDao;
        }
        synchronized (this) {
            if (this.extendBookDao == null) {
                this.extendBookDao = new ExtendBookDaoImpl(this);
            }
        }
        return this.extendBookDao;
    }

    @Override
    public final ItemQueries itemQueries() {
        if (this.bookShelfDao != null) {
            return this.bookShelfDao;
        }
        synchronized (this) {
            if (this.bookShelfDao == null) {
                this.bookShelfDao = new BookShelfDao(this);
            }
        }
        return this.bookShelfDao;
    }

    @Override
    public final AbstractSyncDao syncDao() {
        if (this.bookDao != null) {
            return this.bookDao;
        }
        synchronized (this) {
            if (this.bookDao == null) {
                this.bookDao = new BookDao(this);
            }
        }
        return this.bookDao;
    }

    @Override
    public final AbstractStateDao stateDao() {
        if (this.userDao != null) {
            return this.userDao;
        }
        synchronized (this) {
            if (this.userDao == null) {
                this.userDao = new UserDaoImpl(this);
            }
        }
        return this.userDao;
    }

    @Override
    public final BookmarkStore bookmarkStore() {
        if (this.popupActDao != null) {
            return this.popupActDao;
        }
        synchronized (this) {
            if (this.popupActDao == null) {
                this.popupActDao = new PopupActDaoImpl(this);
            }
        }
        return this.popupActDao;
    }

    @Override
    public final ChapterStore chapterStore() {
        if (this.bookmarkDao != null) {
            return this.bookmarkDao;
        }
        synchronized (this) {
            if (this.bookmarkDao == null) {
                this.bookmarkDao = new BookmarkDaoImpl(this);
            }
        }
        return this.bookmarkDao;
    }

    @Override
    public final ReadingStore readingStore() {
        if (this.downloadDao != null) {
            return this.downloadDao;
        }
        synchronized (this) {
            if (this.downloadDao == null) {
                this.downloadDao = new DownloadDaoImpl(this);
            }
        }
        return this.downloadDao;
    }
}
