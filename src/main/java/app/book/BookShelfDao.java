/*
 * Exposes three reactive views of the extend_book_shelf table for one user. Each method acquires a
 * query, binds its parameters in placeholder order, and passes it with a callable to
 * RxRoom.createFlowable, which runs the callable and runs it again whenever extend_book_shelf is
 * invalidated. The callables read columns by position, so all three SELECT lists name the same 29
 * columns, userId through favTime, in the same order. The database field is public because those
 * callables query it directly.
 */
package app.book;

import androidx.room.RoomDatabase;

import com.elritix.data.database.AppDatabase;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

public final class BookShelfDao implements ItemQueries {
    public final RoomDatabase database;

    public BookShelfDao(AppDatabase appDatabase) {
        this.database = appDatabase;
    }

    @Override // app.book.ItemQueries
    public final FlowableFlatMapMaybe observeItem(int userId) {
        // Keeps only rows with bookId greater than 0, sorted with higher top first and then by
        // orderFile descending.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT `userId`, `sectionId`, `bookStatus`, `bookUpdate`, `bookChapters`, `lastChapterId`, `lastChapterTitle`, `isGive`, `bookId`, `bookName`, `subClassName`, `badgeText`, `badgeColor`, `tId`, `folderName`, `orderFile`, `order`, `top`, `createTime`, `bookUpdateState`, `vert`, `chapterId`, `chapterPosition`, `indexPosition`, `chapterTitle`, `readTime`, `favorite`, `autoSubscribe`, `favTime` FROM (select * from extend_book_shelf where userId=? and bookId>0  order by top desc,`orderFile` desc)", 1);
        query.bindLong(1, userId);
        // The table name passed here decides which writes cause the flowable to emit again.
        return (FlowableFlatMapMaybe) androidx.room.RxRoom.createFlowable(this.database, new String[]{"extend_book_shelf"}, new ChapterRecordListCallable(this, query));
    }

    @Override // app.book.ItemQueries
    public final FlowableFlatMapMaybe observeItemList(int userId) {
        // Unlike observeItem, this has no bookId filter and sorts by `order` rather than
        // orderFile. The backticks are needed because order is an SQL keyword.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT `userId`, `sectionId`, `bookStatus`, `bookUpdate`, `bookChapters`, `lastChapterId`, `lastChapterTitle`, `isGive`, `bookId`, `bookName`, `subClassName`, `badgeText`, `badgeColor`, `tId`, `folderName`, `orderFile`, `order`, `top`, `createTime`, `bookUpdateState`, `vert`, `chapterId`, `chapterPosition`, `indexPosition`, `chapterTitle`, `readTime`, `favorite`, `autoSubscribe`, `favTime` FROM (select * from extend_book_shelf where userId=? order by top desc,`order` desc)", 1);
        query.bindLong(1, userId);
        return (FlowableFlatMapMaybe) androidx.room.RxRoom.createFlowable(this.database, new String[]{"extend_book_shelf"}, new ReadRecordListCallable(this, query));
    }

    @Override // app.book.ItemQueries
    public final FlowableFlatMapMaybe observeItemRange(int userId, int bookId) {
        // Two placeholders: the first takes userId, the second bookId.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT `userId`, `sectionId`, `bookStatus`, `bookUpdate`, `bookChapters`, `lastChapterId`, `lastChapterTitle`, `isGive`, `bookId`, `bookName`, `subClassName`, `badgeText`, `badgeColor`, `tId`, `folderName`, `orderFile`, `order`, `top`, `createTime`, `bookUpdateState`, `vert`, `chapterId`, `chapterPosition`, `indexPosition`, `chapterTitle`, `readTime`, `favorite`, `autoSubscribe`, `favTime` FROM (select * from extend_book_shelf where userId=? and bookId=?)", 2);
        query.bindLong(1, userId);
        query.bindLong(2, bookId);
        return (FlowableFlatMapMaybe) androidx.room.RxRoom.createFlowable(this.database, new String[]{"extend_book_shelf"}, new BookShelfCallable(this, query));
    }
}
