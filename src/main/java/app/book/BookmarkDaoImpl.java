package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.RoomDatabase;
import androidx.room.b0_2;
import androidx.room.w_2;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

import java.util.ArrayList;

import db.SqlStatement;
import entity.Bookmark;

/**
 * Bookmark reads and writes. What each method does is fixed by the statement it runs, not by its
 * name.
 */
public final class BookmarkDaoImpl
implements ChapterStore {
    public final RoomDatabase database;
    public final BookmarkInsertAdapter insertAdapter;
    public final DeleteBookmarkByIdStatement deleteByIdStatement;
    public final DeleteBookmarkByPositionStatement deleteByPositionStatement;
    public final UpdateBookmarksUserIdStatement updateUserIdStatement;

    public BookmarkDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new BookmarkInsertAdapter(roomDatabase);
        this.deleteByIdStatement = new DeleteBookmarkByIdStatement(roomDatabase);
        // These statements are created but never kept.
        new DeleteBookmarkByBookAndUserStatement(roomDatabase);
        new DeleteAllBookmarksStatement(roomDatabase);
        this.deleteByPositionStatement = new DeleteBookmarkByPositionStatement(roomDatabase);
        new DeleteBookmarksByUserStatement(roomDatabase);
        this.updateUserIdStatement = new UpdateBookmarksUserIdStatement(roomDatabase);
    }

    @Override
    public void deleteChapter(int userId) {
        this.database.b();
        SqlStatement statement = this.updateUserIdStatement.a();
        statement.bindLong(1, userId);
        this.database.c();
        try {
            statement.execute();
            this.database.q();
            return;
        }
        finally {
            this.database.l();
            this.updateUserIdStatement.d(statement);
        }
    }

    @Override
    public void saveChapter(Bookmark bookmark) {
        this.database.b();
        this.database.c();
        try {
            this.insertAdapter.g(bookmark);
            this.database.q();
            return;
        }
        finally {
            this.database.l();
        }
    }

    @Override
    public void markChapterRead(int id) {
        this.database.b();
        SqlStatement statement = this.deleteByIdStatement.a();
        statement.bindLong(1, id);
        this.database.c();
        try {
            statement.execute();
            this.database.q();
            return;
        }
        finally {
            this.database.l();
            this.deleteByIdStatement.d(statement);
        }
    }

    @Override
    public void updateChapterRange(int chapterPosition, int chapterId, int bookId, int userId) {
        this.database.b();
        SqlStatement statement = this.deleteByPositionStatement.a();
        statement.bindLong(1, bookId);
        statement.bindLong(2, userId);
        statement.bindLong(3, chapterPosition);
        statement.bindLong(4, chapterId);
        this.database.c();
        try {
            statement.execute();
            this.database.q();
            return;
        }
        finally {
            this.database.l();
            this.deleteByPositionStatement.d(statement);
        }
    }

    @Override
    public ArrayList getChapters(int chapterId, int bookId, int userId) {
        w_2 query = w_2.c(3, "select * from bookmark where chapterId=? and bookId=? and userId=?");
        query.m(1, chapterId);
        query.m(2, bookId);
        query.m(3, userId);
        this.database.b();
        Cursor cursor = v_2.w(this.database, query, false);
        try {
            int bookIdIndex = t_2.x(cursor, "bookId");
            int chapterIdIndex = t_2.x(cursor, "chapterId");
            int chapterPositionIndex = t_2.x(cursor, "chapterPosition");
            int indexPositionIndex = t_2.x(cursor, "indexPosition");
            int chapterTitleIndex = t_2.x(cursor, "chapterTitle");
            int markDescIndex = t_2.x(cursor, "markDesc");
            int createTimeIndex = t_2.x(cursor, "createTime");
            int userIdIndex = t_2.x(cursor, "userId");
            int idIndex = t_2.x(cursor, "id");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Bookmark bookmark = new Bookmark(cursor.getInt(bookIdIndex), cursor.getInt(chapterIdIndex), cursor.getInt(chapterPositionIndex), cursor.getInt(indexPositionIndex), cursor.isNull(chapterTitleIndex) ? null : cursor.getString(chapterTitleIndex), cursor.isNull(markDescIndex) ? null : cursor.getString(markDescIndex), cursor.getLong(createTimeIndex), cursor.getInt(userIdIndex));
                // id is not a constructor argument, so it is set after construction.
                bookmark.id = cursor.getInt(idIndex);
                arrayList.add(bookmark);
            }
            return arrayList;
        }
        finally {
            cursor.close();
            query.e();
        }
    }

    @Override
    public FlowableFlatMapMaybe observeChapters(int bookId, int userId) {
        w_2 query = w_2.c(2, "select * from bookmark where bookId=? and userId=? order by createTime desc");
        query.m(1, bookId);
        query.m(2, userId);
        return b0_2.a(this.database, new String[]{"bookmark"}, new BookmarkListCallable(this, query));
    }
}
