package app.book;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elritix.data.database.AppDatabase;

import java.util.ArrayList;

import entity.BookVert;
import entity.ChapterRecord;
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

/**
 * The write side of the book_shelf table (folders, order, top, counts); BookShelfDao reads the
 * shelf through the extend_book_shelf view. controlId is the user id, name a folder name or tId.
 * Each write runs in its own transaction, as in the other DAOs.
 */
public final class CountDao implements SettingsStore {
    public final RoomDatabase db;
    public final EntityInsertionAdapter insertAdapter;

    public CountDao(AppDatabase appDatabase) {
        this.db = appDatabase;
        this.insertAdapter = new EntityInsertionAdapter(appDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `book_shelf` (`userId`,`sectionId`,`bookStatus`,`bookUpdate`,`bookChapters`,`lastChapterId`,`lastChapterTitle`,`isGive`,`bookId`,`bookName`,`subClassName`,`badgeText`,`badgeColor`,`tId`,`folderName`,`orderFile`,`order`,`top`,`createTime`,`bookUpdateState`,`vert`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                ChapterRecord r = (ChapterRecord) obj;
                Object[] values = {r.userId, r.sectionId, r.bookStatus, r.bookUpdate, r.bookChapters, r.lastChapterId, r.lastChapterTitle, r.isGive, r.bookId, r.bookName, r.subClassName, r.badgeText, r.badgeColor, r.tId, r.folderName, r.orderFile, r.order, r.top, r.createTime, r.bookUpdateState ? 1 : 0, r.vert == null ? null : r.vert.value};
                bindAll(statement, values);
            }
        };
    }

    static void bindAll(androidx.sqlite.db.SupportSQLiteProgram statement, Object[] values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v == null) {
                statement.bindNull(i + 1);
            } else if (v instanceof String) {
                statement.bindString(i + 1, (String) v);
            } else if (v instanceof Float || v instanceof Double) {
                statement.bindDouble(i + 1, ((Number) v).doubleValue());
            } else {
                statement.bindLong(i + 1, ((Number) v).longValue());
            }
        }
    }

    /** Runs one UPDATE or DELETE with its arguments in a transaction. */
    private void write(String sql, Object... args) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.db.compileStatement(sql);
        bindAll(statement, args);
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    private ArrayList<ChapterRecord> rows(String sql, Object... args) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        bindAll(query, args);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false);
        try {
            ArrayList<ChapterRecord> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int vert = CursorUtil.getColumnIndexOrThrow(cursor, "vert");
                list.add(new ChapterRecord(
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "userId")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "sectionId")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "bookStatus")),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "bookUpdate")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "bookChapters")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterId")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterTitle")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isGive")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "bookId")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "bookName")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "subClassName")),
                        cursor.isNull(vert) ? null : new BookVert(cursor.getString(vert)),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "badgeText")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "badgeColor")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "tId")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "folderName")),
                        cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "orderFile")),
                        cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "order")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "top")),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "createTime")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "bookUpdateState")) != 0));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private ChapterRecord first(String sql, Object... args) {
        ArrayList<ChapterRecord> list = rows(sql, args);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Column 0 of the first row, or null when there is no row or it is NULL. */
    private Object scalar(String sql, boolean isFloat, Object... args) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        bindAll(query, args);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false);
        try {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            return isFloat ? (Object) cursor.getFloat(0) : (Object) cursor.getString(0);
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** One row of the user's folder, or null. */
    @Override
    public ChapterRecord findSetting(int controlId, String name) {
        return first("select * from book_shelf where userId=? and folderName=? limit 1", controlId, name);
    }

    /** Removes the user's whole shelf. */
    @Override
    public void clearSettingType(int controlId) {
        write("delete from book_shelf where userId=?", controlId);
    }

    /** Moves the guest rows (userId <= 0) to the user, as the other DAOs do at login. */
    @Override
    public void deleteSetting(int controlId) {
        write("update or replace book_shelf set userId=? where userId<=0", controlId);
    }

    @Override
    public void saveSetting(ChapterRecord entry) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(entry);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /** Sets the folder order, the order in the folder and the top flag of one book (controlId). */
    @Override
    public void saveSettingRange(int controlId, float addMode, float maxSelect, int selectMode) {
        write("update book_shelf set orderFile=?, `order`=?, top=? where bookId=?", addMode, maxSelect, selectMode, controlId);
    }

    /** Deletes a folder with its rows. */
    @Override
    public void saveSettingByName(int controlId, String name) {
        write("delete from book_shelf where userId=? and folderName=?", controlId, name);
    }

    /** Sets the order in the folder of one book (opType) in the folder tId (key). */
    @Override
    public void saveFloatSetting(float progressValue, String key, int opType) {
        write("update book_shelf set `order`=? where tId=? and bookId=?", progressValue, key, opType);
    }

    /** Sets the folder order of one book (opType) in the folder tId (key). */
    @Override
    public void saveFloatSettingByKey(float progressValue, String key, int opType) {
        write("update book_shelf set orderFile=? where tId=? and bookId=?", progressValue, key, opType);
    }

    /** Renames the user's folder name to value. */
    @Override
    public void saveStringSetting(int controlId, String name, String value) {
        write("update or replace book_shelf set folderName=? where userId=? and folderName=?", value, controlId, name);
    }

    /** Resets the "updated" badge of the user's (controlId) book (duration). */
    @Override
    public void saveSettingPair(int controlId, int duration) {
        write("update book_shelf set bookUpdateState=0 where userId=? and bookId=?", controlId, duration);
    }

    /** Sets the folder order of the user's folder (tId name, folderName value). */
    @Override
    public void saveThemeConfig(float second, int controlId, String name, String value) {
        write("update book_shelf set orderFile=? where userId=? and tId=? and folderName=?", second, controlId, name, value);
    }

    /** The highest folder order of the user's shelf, 0 when empty. */
    @Override
    public float getSettingFontSize(int controlId) {
        Object value = scalar("select max(orderFile) from book_shelf where userId=?", true, controlId);
        return value == null ? 0f : (Float) value;
    }

    /** The highest order in the folders of the user's shelf, 0 when empty. */
    @Override
    public float getSettingFloat(int controlId) {
        Object value = scalar("select max(`order`) from book_shelf where userId=?", true, controlId);
        return value == null ? 0f : (Float) value;
    }

    /** The row of the user's folder tId, or null. */
    @Override
    public ChapterRecord getSettingById(int controlId, String name) {
        return first("select * from book_shelf where userId=? and tId=? limit 1", controlId, name);
    }

    /** Rows of every user whose book has the given status. */
    @Override
    public ArrayList<ChapterRecord> getSettingsByFlags(int entryFlag) {
        return rows("select * from book_shelf where bookStatus=?", entryFlag);
    }

    /** The user's books (bookId > 0), to carry to the cloud shelf. */
    @Override
    public ArrayList<ChapterRecord> getSettings(int entryFlag) {
        return rows("select * from book_shelf where userId=? and bookId>0", entryFlag);
    }

    @Override
    public ArrayList<ChapterRecord> getAllSettings() {
        return rows("select * from book_shelf");
    }

    @Override
    public void resetSettings() {
        write("delete from book_shelf");
    }

    /** How many books (bookId > 0) the user's shelf holds. */
    @Override
    public Integer getSettingInt(int controlId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count(*) from book_shelf where userId=? and bookId>0", 1);
        query.bindLong(1, controlId);
        this.db.assertNotSuspendingTransaction();
        try {
            return new FirstColumnIntQuery(this, query).call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Every row of the user's shelf, folders included. */
    @Override
    public ArrayList<ChapterRecord> getSettingList(int controlId) {
        return rows("select * from book_shelf where userId=?", controlId);
    }

    /** Sets the order in the folder of the user's folder (tId name, folderName value). */
    @Override
    public void updateThemeConfig(float second, int controlId, String name, String value) {
        write("update book_shelf set `order`=? where userId=? and tId=? and folderName=?", second, controlId, name, value);
    }

    /** Observes how many of the user's shelf rows hold the book id. */
    @Override
    public FlowableFlatMapMaybe observeSettingRecord(int id, int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count(*) from book_shelf where bookId=? and userId=?", 2);
        query.bindLong(1, id);
        query.bindLong(2, userId);
        return (FlowableFlatMapMaybe) RxRoom.createFlowable(this.db, new String[]{"book_shelf"}, new FirstColumnIntQuery(this, query));
    }

    /** Removes the user's (controlId) book (duration) from every folder. */
    @Override
    public void updateSettingPair(int controlId, int duration) {
        write("delete from book_shelf where userId=? and bookId=?", controlId, duration);
    }

    /** The folder of the user's most recently ordered row, "" when the shelf is empty. */
    @Override
    public String getSettingString(int controlId) {
        Object value = scalar("select folderName from book_shelf where userId=? order by orderFile desc limit 1", false, controlId);
        return value == null ? "" : (String) value;
    }
}
