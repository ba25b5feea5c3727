/*
 * Runs a bound Room query on the shelf DAO's database and builds one ReadRecord per row, each
 * wrapping a ChapterRecord, by reading columns at fixed positions. Positions 0–20 feed the
 * ChapterRecord and 21–28 feed the ReadRecord, so the SELECT list in BookShelfDao.observeItemRange
 * must keep that exact order. The query is released in finalize rather than after call(), so the
 * same bound query can run again each time call() is invoked.
 */
package app.book;

import android.database.Cursor;

import entity.BookVert;
import entity.ChapterRecord;
import entity.ReadRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BookShelfCallable implements Callable<List<ReadRecord>> {
    public final BookShelfDao shelfDao;
    public final androidx.room.RoomSQLiteQuery statement;

    public BookShelfCallable(BookShelfDao bookShelfDao, androidx.room.RoomSQLiteQuery query) {
        this.shelfDao = bookShelfDao;
        this.statement = query;
    }

    @Override // java.util.concurrent.Callable
    public final List<ReadRecord> call() throws Exception {
        Cursor cursor = androidx.room.util.DBUtil.query(this.shelfDao.database, this.statement, false);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 20 (vert) becomes a BookVert only when non-null and is passed between
                // columns 10 and 11 in constructor order. Column 19 becomes a boolean by comparing
                // with 0, so for example 1 maps to true and 0 to false.
                ChapterRecord chapterRecord = new ChapterRecord(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getLong(3), cursor.getInt(4), cursor.getInt(5), cursor.isNull(6) ? null : cursor.getString(6), cursor.getInt(7), cursor.getInt(8), cursor.isNull(9) ? null : cursor.getString(9), cursor.isNull(10) ? null : cursor.getString(10), !cursor.isNull(20) ? new BookVert(cursor.isNull(20) ? null : cursor.getString(20)) : null, cursor.isNull(11) ? null : cursor.getString(11), cursor.isNull(12) ? null : cursor.getString(12), cursor.isNull(13) ? null : cursor.getString(13), cursor.isNull(14) ? null : cursor.getString(14), cursor.getFloat(15), cursor.getFloat(16), cursor.getInt(17), cursor.getLong(18), cursor.getInt(19) != 0);
                int chapterId = cursor.getInt(21);
                int chapterPosition = cursor.getInt(22);
                int indexPosition = cursor.getInt(23);
                String chapterTitle = null;
                if (!cursor.isNull(24)) {
                    chapterTitle = cursor.getString(24);
                }
                // Columns 26 and 27 become booleans by comparing with 0. Columns 25 and 28 are
                // read as longs.
                arrayList.add(new ReadRecord(chapterRecord, chapterId, chapterPosition, indexPosition, chapterTitle, cursor.getLong(25), cursor.getInt(26) != 0, cursor.getInt(27) != 0, cursor.getLong(28)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override // java.lang.Object
    public final void finalize() {
        this.statement.release();
    }
}
