/*
 * Answers three extend_book queries for one user: two reactive streams that Room re-runs whenever
 * extend_book changes, and one blocking read of favourited books. Each method acquires a pooled
 * RoomSQLiteQuery and binds its arguments by index, in the order the placeholders appear in the
 * SQL. The stream methods hand the bound statement to a callable and never release it themselves.
 * The blocking read runs the statement directly, builds its objects column by column, and releases
 * the statement in finally once the cursor is done.
 */
package app.book;

import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;

import com.elritix.data.database.AppDatabase;

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe;

import java.util.ArrayList;

/**
 * Read queries over extend_book, always filtered by one user's uid. Each row maps to a
 * BookWithChapter that wraps a BookEntity built from the same row.
 */
public final class ExtendBookDaoImpl implements BookQueries {
    /**
     * Every query in this class runs against this one database instance.
     */
    public final RoomDatabase database;

    public ExtendBookDaoImpl(AppDatabase database) {
        this.database = database;
    }

    @Override
    public FlowableFlatMapMaybe observeBook(int userId) {
        String _sql = "select * from extend_book where chapterId > 0 and uid=? order by readTime desc limit ?";
        // acquire takes the placeholder count, 2 here, and returns a pooled query object sized for
        // that many arguments.
        androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Index 1 is the uid placeholder and index 2 the limit. With userId 7, the query matches
        // uid=7 and returns at most 50 rows.
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // The limit is fixed at 50 rather than taken from the caller.
        _statement.bindLong(_argIndex, 50);
        // createFlowable emits a fresh result each time extend_book is written, so subscribers see
        // changes without polling. The statement is not released here, because later emissions
        // rerun the same bound query.
        return (FlowableFlatMapMaybe) RxRoom.createFlowable(database, new String[]{"extend_book"}, new BookListCallable(this, _statement));
    }

    @Override
    public FlowableFlatMapMaybe observeBookPage(int uid, int bookId) {
        String _sql = "select * from extend_book where bookId=? and uid = ?";
        androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Binding follows the SQL, not the parameter list: bookId fills placeholder 1 and uid
        // fills placeholder 2, even though the method takes uid first. A call with uid 3 and
        // bookId 40 therefore matches bookId=40 and uid=3.
        _statement.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, uid);
        return (FlowableFlatMapMaybe) RxRoom.createFlowable(
                database,
                new String[]{"extend_book"},
                new BookQueryTask(this, _statement)
        );
    }

    @Override
    public ArrayList getBooks(int uid) {
        String _sql = "select * from extend_book where favorite = 1 and uid=? order by readTime asc, favTime asc";
        // The query has one placeholder, so the pooled query is acquired for a single argument.
        androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        RoomDatabase roomDatabase = database;
        // Throws if a suspending transaction is active, because this blocking read must not run
        // inside one.
        roomDatabase.assertNotSuspendingTransaction();
        // The cursor is opened on the calling thread, and the whole result is copied into objects
        // before it closes.
        Cursor _cursor = androidx.room.util.DBUtil.query(roomDatabase, _statement, false);
        ArrayList _result;
        try {
            // Columns are located by name once, before the loop, so the query's column order may
            // change freely. A missing name throws IllegalArgumentException before any row is
            // read.
            int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
            int _cursorIndexOfChapterPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPosition");
            int _cursorIndexOfIndexPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "indexPosition");
            int _cursorIndexOfChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterTitle");
            int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
            int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            int _cursorIndexOfAutoSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSubscribe");
            int _cursorIndexOfFavTime = CursorUtil.getColumnIndexOrThrow(_cursor, "favTime");
            int _cursorIndexOfIsGive = CursorUtil.getColumnIndexOrThrow(_cursor, "isGive");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfBadgeText = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeText");
            int _cursorIndexOfBadgeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeColor");
            int _cursorIndexOfFirstChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "firstChapterId");
            // The row carries a second bookId column, read here as "bookId:1". The first bookId
            // goes into BookEntity and this one into BookWithChapter.
            int _cursorIndexOfBookId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId:1");
            // Every column from name through vert goes into BookEntity. The columns looked up
            // above this point, other than the first bookId, go into BookWithChapter.
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterCount");
            int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
            int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
            int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
            int _cursorIndexOfShortCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCaption");
            int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            int _cursorIndexOfSubcategory = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory");
            int _cursorIndexOfLastChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapterId");
            int _cursorIndexOfLastChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapterTitle");
            int _cursorIndexOfChapterUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterUpdateTime");
            int _cursorIndexOfVoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "voteNumber");
            int _cursorIndexOfReadNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "readNumber");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
            int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
            int _cursorIndexOfEntireSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "entireSubscribe");
            // Time columns are read as long and score as float, matching the constructor slots
            // they fill; reading a long column as int would cut off values beyond the int range.
            int _cursorIndexOfBookUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUpdateTime");
            int _cursorIndexOfChapterLatestUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterLatestUpdate");
            int _cursorIndexOfEvaluation = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluation");
            int _cursorIndexOfBookUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUpdateState");
            int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            int _cursorIndexOfBookTag = CursorUtil.getColumnIndexOrThrow(_cursor, "bookTag");
            int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
            int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "isOriginal");
            int _cursorIndexOfAgeClass = CursorUtil.getColumnIndexOrThrow(_cursor, "ageClass");
            int _cursorIndexOfAuthorHomeLink = CursorUtil.getColumnIndexOrThrow(_cursor, "authorHomeLink");
            int _cursorIndexOfTotalPv = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPv");
            int _cursorIndexOfVipBookLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipBookLabel");
            int _cursorIndexOfBookVip = CursorUtil.getColumnIndexOrThrow(_cursor, "bookVip");
            int _cursorIndexOfVipPreempt = CursorUtil.getColumnIndexOrThrow(_cursor, "isVipPreempt");
            int _cursorIndexOfVert = CursorUtil.getColumnIndexOrThrow(_cursor, "vert");
            // The list is sized to the row count; no matching rows give an empty list, not null.
            _result = new ArrayList(_cursor.getCount());
            // One BookWithChapter is built per row, kept in query order.
            while (_cursor.moveToNext()) {
                // Text columns are null-checked so a SQL NULL becomes a Java null. Numeric columns
                // are read straight inside the constructor calls below.
                String _tmpChapterTitle;
                if (_cursor.isNull(_cursorIndexOfChapterTitle)) {
                    _tmpChapterTitle = null;
                } else {
                    _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
                }
                boolean _tmpFavorite;
                // Integer flags become booleans: 0 is false, and any other value, such as 1 or 2,
                // is true.
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                boolean _tmpAutoSubscribe;
                _tmpAutoSubscribe = _cursor.getInt(_cursorIndexOfAutoSubscribe) != 0;
                int _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
                String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                String _tmpAuthorName;
                if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                    _tmpAuthorName = null;
                } else {
                    _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
                }
                String _tmpCaption;
                if (_cursor.isNull(_cursorIndexOfCaption)) {
                    _tmpCaption = null;
                } else {
                    _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                }
                String _tmpShortCaption;
                if (_cursor.isNull(_cursorIndexOfShortCaption)) {
                    _tmpShortCaption = null;
                } else {
                    _tmpShortCaption = _cursor.getString(_cursorIndexOfShortCaption);
                }
                String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                String _tmpSubcategory;
                if (_cursor.isNull(_cursorIndexOfSubcategory)) {
                    _tmpSubcategory = null;
                } else {
                    _tmpSubcategory = _cursor.getString(_cursorIndexOfSubcategory);
                }
                String _tmpLastChapterTitle;
                if (_cursor.isNull(_cursorIndexOfLastChapterTitle)) {
                    _tmpLastChapterTitle = null;
                } else {
                    _tmpLastChapterTitle = _cursor.getString(_cursorIndexOfLastChapterTitle);
                }
                String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                String _tmpTags;
                if (_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpTags = null;
                } else {
                    _tmpTags = _cursor.getString(_cursorIndexOfTags);
                }
                boolean _tmpEntireSubscribe;
                _tmpEntireSubscribe = _cursor.getInt(_cursorIndexOfEntireSubscribe) != 0;
                String _tmpEvaluation;
                if (_cursor.isNull(_cursorIndexOfEvaluation)) {
                    _tmpEvaluation = null;
                } else {
                    _tmpEvaluation = _cursor.getString(_cursorIndexOfEvaluation);
                }
                boolean _tmpBookUpdateState;
                // bookUpdateState is stored as an integer flag too and reaches BookEntity as a
                // boolean.
                _tmpBookUpdateState = _cursor.getInt(_cursorIndexOfBookUpdateState) != 0;
                String _tmpBookTag;
                if (_cursor.isNull(_cursorIndexOfBookTag)) {
                    _tmpBookTag = null;
                } else {
                    _tmpBookTag = _cursor.getString(_cursorIndexOfBookTag);
                }
                String _tmpCopyright;
                if (_cursor.isNull(_cursorIndexOfCopyright)) {
                    _tmpCopyright = null;
                } else {
                    _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
                }
                String _tmpAgeClass;
                if (_cursor.isNull(_cursorIndexOfAgeClass)) {
                    _tmpAgeClass = null;
                } else {
                    _tmpAgeClass = _cursor.getString(_cursorIndexOfAgeClass);
                }
                String _tmpAuthorHomeLink;
                if (_cursor.isNull(_cursorIndexOfAuthorHomeLink)) {
                    _tmpAuthorHomeLink = null;
                } else {
                    _tmpAuthorHomeLink = _cursor.getString(_cursorIndexOfAuthorHomeLink);
                }
                // totalPv is read as text, unlike the numeric columns around it, because it fills
                // a String argument.
                String _tmpTotalPv;
                if (_cursor.isNull(_cursorIndexOfTotalPv)) {
                    _tmpTotalPv = null;
                } else {
                    _tmpTotalPv = _cursor.getString(_cursorIndexOfTotalPv);
                }
                entity.BookVert _tmpVert;
                // vert is nullable as a whole: a NULL column leaves the BookVert null, and
                // otherwise the stored string is wrapped.
                if (!_cursor.isNull(_cursorIndexOfVert)) {
                    String _tmpVert_bookId;
                    if (_cursor.isNull(_cursorIndexOfVert)) {
                        _tmpVert_bookId = null;
                    } else {
                        _tmpVert_bookId = _cursor.getString(_cursorIndexOfVert);
                    }
                    _tmpVert = new entity.BookVert(_tmpVert_bookId);
                } else {
                    _tmpVert = null;
                }
                // Arguments follow the BookEntity constructor by position. Many neighbouring
                // arguments share a type, so a swapped pair still compiles and stores data in the
                // wrong field.
                entity.BookEntity _bookInfoTmp = new entity.BookEntity(_tmpBookId, _tmpName, _cursor.getInt(_cursorIndexOfChapterCount), _tmpAuthorName, _cursor.getInt(_cursorIndexOfAuthorId), _tmpVert, _tmpCaption, _tmpShortCaption, _tmpCategory, _tmpSubcategory, _cursor.getInt(_cursorIndexOfLastChapterId), _tmpLastChapterTitle, _cursor.getLong(_cursorIndexOfChapterUpdateTime), _cursor.getInt(_cursorIndexOfVoteNumber), _cursor.getInt(_cursorIndexOfReadNumber), _cursor.getInt(_cursorIndexOfStatus), _tmpLabel, _tmpTags, _cursor.getInt(_cursorIndexOfWordCount), _cursor.getInt(_cursorIndexOfSectionId), _tmpEntireSubscribe, _cursor.getLong(_cursorIndexOfBookUpdateTime), _cursor.getLong(_cursorIndexOfChapterLatestUpdate), _tmpEvaluation, _tmpBookUpdateState, _cursor.getFloat(_cursorIndexOfScore), _tmpBookTag, _cursor.getLong(_cursorIndexOfCreateTime), _tmpCopyright, _cursor.getInt(_cursorIndexOfOriginal), _tmpAgeClass, _tmpAuthorHomeLink, _tmpTotalPv, _cursor.getInt(_cursorIndexOfVipBookLabel), _cursor.getInt(_cursorIndexOfBookVip), _cursor.getInt(_cursorIndexOfVipPreempt));
                // The reading-state fields go to BookWithChapter directly, with badgeText and
                // badgeColor null-checked inline. This is the only place the bookId:1, chapterId
                // and readTime columns are used.
                final entity.BookWithChapter _item = new entity.BookWithChapter(_bookInfoTmp, _cursor.getInt(_cursorIndexOfBookId1), _cursor.getInt(_cursorIndexOfChapterId), _cursor.getInt(_cursorIndexOfChapterPosition), _cursor.getInt(_cursorIndexOfIndexPosition), _tmpChapterTitle, _cursor.getLong(_cursorIndexOfReadTime), _tmpFavorite, _tmpAutoSubscribe, _cursor.getLong(_cursorIndexOfFavTime), _cursor.getInt(_cursorIndexOfIsGive), _cursor.getInt(_cursorIndexOfUid), _cursor.isNull(_cursorIndexOfBadgeText) ? null : _cursor.getString(_cursorIndexOfBadgeText), _cursor.isNull(_cursorIndexOfBadgeColor) ? null : _cursor.getString(_cursorIndexOfBadgeColor), _cursor.getInt(_cursorIndexOfFirstChapterId));
                _result.add(_item);
            }
        } finally {
            // Both are freed in finally. Releasing returns the statement to Room's shared pool, so
            // it must not be touched after this point.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
}
