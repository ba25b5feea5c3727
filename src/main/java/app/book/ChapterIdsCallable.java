/*
 * Collects the first column of every row of a bound query into an int array. SubscribeDao uses it
 * as the callable behind its chapterId flowable. The array is sized from getCount() and filled by
 * a running index, so an empty result yields a zero-length array. The query is released only when
 * the object is finalized.
 */
package app.book;

import android.database.Cursor;

import java.util.concurrent.Callable;

public final class ChapterIdsCallable implements Callable<int[]> {
    public final SubscribeDao subscribeDao;
    public final androidx.room.RoomSQLiteQuery statement;

    public ChapterIdsCallable(SubscribeDao subscribeDao, androidx.room.RoomSQLiteQuery query) {
        this.subscribeDao = subscribeDao;
        this.statement = query;
    }

    @Override // java.util.concurrent.Callable
    public final int[] call() throws Exception {
        Cursor cursor = androidx.room.util.DBUtil.query(this.subscribeDao.database, this.statement, false);
        try {
            int[] chapterIds = new int[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                chapterIds[index] = cursor.getInt(0);
                index++;
            }
            return chapterIds;
        } finally {
            cursor.close();
        }
    }

    @Override // java.lang.Object
    public final void finalize() {
        this.statement.release();
    }
}
