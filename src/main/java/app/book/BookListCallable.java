/*
 * Runs a bound Room query and turns every row of its joined result into a BookWithChapter that
 * wraps a BookEntity, returning them all as an ArrayList. The constructor receives the DAO, whose
 * database field call() queries, and a statement that is already bound. Because call() does not
 * release that statement, it can run again on the same statement, each time opening a fresh cursor
 * and closing it in finally. On each call, columns are looked up by name, then each row's values
 * are read into locals and split between the two constructors.
 */
package app.book;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.BookEntity;
import entity.BookVert;
import entity.BookWithChapter;

/**
 * Maps each row of a joined result to a BookWithChapter that holds a BookEntity. The columns cover
 * both the chapter record and the book record.
 */
public final class BookListCallable implements Callable {
    /**
     * The bound query, owned by this object from construction until finalize() releases it;
     * rebinding it from outside would change what later calls return.
     */
    public final RoomSQLiteQuery _statement;
    /**
     * Only its database field is used, as the database that DBUtil.query runs the statement
     * against.
     */
    public final ExtendBookDaoImpl dao;

    public BookListCallable(ExtendBookDaoImpl extendBookDaoImpl, RoomSQLiteQuery statement) {
        this.dao = extendBookDaoImpl;
        this._statement = statement;
    }

    @Override
    public final Object call() throws Exception {
        // With false, DBUtil.query returns the cursor as is rather than copying it, so the cursor
        // must be closed, which the finally block does even when a column lookup below throws.
        Cursor cursor = DBUtil.query(this.dao.database, this._statement, false);
        try {
            // Each lookup throws IllegalArgumentException if the named column is absent, so a
            // query that drops or renames any of these columns fails here before any row is read.
            int bookIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            int chapterIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chapterId");
            int chapterPositionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chapterPosition");
            int indexPositionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "indexPosition");
            int chapterTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chapterTitle");
            int readTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "readTime");
            int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int autoSubscribeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "autoSubscribe");
            int favTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favTime");
            int isGiveColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isGive");
            int uidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int badgeTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "badgeText");
            int badgeColorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "badgeColor");
            int firstChapterIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "firstChapterId");
            // The result has two columns named bookId, and the second is addressed as "bookId:1".
            // bookId goes into BookEntity and bookId:1 into BookWithChapter, so swapping them mixes
            // up the two records.
            int joinedBookIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookId:1");
            // From name onward the columns belong to the book record and feed BookEntity; those
            // above, apart from bookId, feed BookWithChapter.
            int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int chapterCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chapterCount");
            int authorNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
            int authorIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "authorId");
            int captionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "caption");
            int shortCaptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "shortCaption");
            int categoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int subcategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subcategory");
            int lastChapterIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterId");
            int lastChapterTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterTitle");
            int chapterUpdateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chapterUpdateTime");
            int voteNumberColumn = CursorUtil.getColumnIndexOrThrow(cursor, "voteNumber");
            int readNumberColumn = CursorUtil.getColumnIndexOrThrow(cursor, "readNumber");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int tagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            int wordCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "wordCount");
            int sectionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sectionId");
            int entireSubscribeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "entireSubscribe");
            int bookUpdateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookUpdateTime");
            int chapterLatestUpdateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chapterLatestUpdate");
            int evaluationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "evaluation");
            int bookUpdateStateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookUpdateState");
            int scoreColumn = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            int bookTagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookTag");
            int createTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            int copyrightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "copyright");
            int isOriginalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isOriginal");
            int ageClassColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ageClass");
            int authorHomeLinkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "authorHomeLink");
            int totalPvColumn = CursorUtil.getColumnIndexOrThrow(cursor, "totalPv");
            int vipBookLabelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "vipBookLabel");
            int bookVipColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookVip");
            int isVipPreemptColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isVipPreempt");
            int vertColumn = CursorUtil.getColumnIndexOrThrow(cursor, "vert");
            // Sized from getCount() so the list does not grow while filling; an empty result
            // yields an empty list, never null.
            ArrayList<BookWithChapter> arrayList = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext() lands on row 0 and
            // the loop ends after the last row.
            while (cursor.moveToNext()) {
                // Numeric columns are read without an isNull check, so for a SQLite cursor a NULL
                // in any of them arrives as 0, 0L or 0f rather than failing.
                int chapterId = cursor.getInt(chapterIdColumn);
                int chapterPosition = cursor.getInt(chapterPositionColumn);
                int indexPosition = cursor.getInt(indexPositionColumn);
                // Every text column goes through isNull first, so each String field handed to the
                // constructors may be null.
                String chapterTitle = cursor.isNull(chapterTitleColumn) ? null : cursor.getString(chapterTitleColumn);
                long readTime = cursor.getLong(readTimeColumn);
                // Booleans are stored as integers and any nonzero value reads as true, so 2 or -1
                // become true just like 1, and a NULL reads as false.
                boolean favorite = cursor.getInt(favoriteColumn) != 0;
                boolean autoSubscribe = cursor.getInt(autoSubscribeColumn) != 0;
                long favTime = cursor.getLong(favTimeColumn);
                int isGive = cursor.getInt(isGiveColumn);
                int uid = cursor.getInt(uidColumn);
                String badgeText = cursor.isNull(badgeTextColumn) ? null : cursor.getString(badgeTextColumn);
                String badgeColor = cursor.isNull(badgeColorColumn) ? null : cursor.getString(badgeColorColumn);
                int firstChapterId = cursor.getInt(firstChapterIdColumn);
                int joinedBookId = cursor.getInt(joinedBookIdColumn);
                int bookId = cursor.getInt(bookIdColumn);
                String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                int chapterCount = cursor.getInt(chapterCountColumn);
                String authorName = cursor.isNull(authorNameColumn) ? null : cursor.getString(authorNameColumn);
                int authorId = cursor.getInt(authorIdColumn);
                String caption = cursor.isNull(captionColumn) ? null : cursor.getString(captionColumn);
                String shortCaption = cursor.isNull(shortCaptionColumn) ? null : cursor.getString(shortCaptionColumn);
                String category = cursor.isNull(categoryColumn) ? null : cursor.getString(categoryColumn);
                String subcategory = cursor.isNull(subcategoryColumn) ? null : cursor.getString(subcategoryColumn);
                int lastChapterId = cursor.getInt(lastChapterIdColumn);
                String lastChapterTitle = cursor.isNull(lastChapterTitleColumn) ? null : cursor.getString(lastChapterTitleColumn);
                long chapterUpdateTime = cursor.getLong(chapterUpdateTimeColumn);
                int voteNumber = cursor.getInt(voteNumberColumn);
                int readNumber = cursor.getInt(readNumberColumn);
                int status = cursor.getInt(statusColumn);
                String label = cursor.isNull(labelColumn) ? null : cursor.getString(labelColumn);
                String tags = cursor.isNull(tagsColumn) ? null : cursor.getString(tagsColumn);
                int wordCount = cursor.getInt(wordCountColumn);
                int sectionId = cursor.getInt(sectionIdColumn);
                boolean entireSubscribe = cursor.getInt(entireSubscribeColumn) != 0;
                long bookUpdateTime = cursor.getLong(bookUpdateTimeColumn);
                long chapterLatestUpdate = cursor.getLong(chapterLatestUpdateColumn);
                String evaluation = cursor.isNull(evaluationColumn) ? null : cursor.getString(evaluationColumn);
                boolean bookUpdateState = cursor.getInt(bookUpdateStateColumn) != 0;
                float score = cursor.getFloat(scoreColumn);
                String bookTag = cursor.isNull(bookTagColumn) ? null : cursor.getString(bookTagColumn);
                long createTime = cursor.getLong(createTimeColumn);
                String copyright = cursor.isNull(copyrightColumn) ? null : cursor.getString(copyrightColumn);
                int isOriginal = cursor.getInt(isOriginalColumn);
                String ageClass = cursor.isNull(ageClassColumn) ? null : cursor.getString(ageClassColumn);
                String authorHomeLink = cursor.isNull(authorHomeLinkColumn) ? null : cursor.getString(authorHomeLinkColumn);
                // totalPv is read as text, unlike the numeric counters voteNumber and readNumber,
                // so it reaches BookEntity as a String.
                String totalPv = cursor.isNull(totalPvColumn) ? null : cursor.getString(totalPvColumn);
                int vipBookLabel = cursor.getInt(vipBookLabelColumn);
                int bookVip = cursor.getInt(bookVipColumn);
                int isVipPreempt = cursor.getInt(isVipPreemptColumn);
                // A BookVert is built only when vert is non-null; a NULL vert gives a null
                // bookVert, not a BookVert that holds null.
                BookVert bookVert;
                if (cursor.isNull(vertColumn)) {
                    bookVert = null;
                } else {
                    String vert = null;
                    if (!cursor.isNull(vertColumn)) {
                        vert = cursor.getString(vertColumn);
                    }
                    bookVert = new BookVert(vert);
                }
                // The argument order must follow BookEntity's constructor. Many neighbours share a
                // type, int or String, so a swap still compiles.
                BookEntity bookInfo = new BookEntity(bookId, name, chapterCount, authorName, authorId, bookVert, caption,
                        shortCaption, category, subcategory, lastChapterId, lastChapterTitle, chapterUpdateTime,
                        voteNumber, readNumber, status, label, tags, wordCount, sectionId, entireSubscribe,
                        bookUpdateTime, chapterLatestUpdate, evaluation, bookUpdateState, score, bookTag, createTime,
                        copyright, isOriginal, ageClass, authorHomeLink, totalPv, vipBookLabel, bookVip, isVipPreempt);
                // joinedBookId, read from bookId:1, is the first argument after bookInfo, and the
                // rest follow the chapter columns; as with BookEntity, several neighbours share a
                // type, so their order must follow the BookWithChapter constructor.
                arrayList.add(new BookWithChapter(bookInfo, joinedBookId, chapterId, chapterPosition, indexPosition,
                        chapterTitle, readTime, favorite, autoSubscribe, favTime, isGive, uid, badgeText, badgeColor,
                        firstChapterId));
            }
            // The finally block still runs after this return value has been computed, so the
            // caller receives a fully built list from an already closed cursor.
            return arrayList;
        } finally {
            // Only the cursor is closed; the statement is kept so that a later call can run it
            // again.
            cursor.close();
        }
    }

    /**
     * call() never hands the statement to release(), so it stays bound for repeated calls. release() runs only
     * on finalize.
     */
    @Override
    public final void finalize() {
        // release() hands the query back to Room's shared pool, where it can be reacquired and
        // rebound for another query, so call() must not run on this object afterwards.
        this._statement.release();
    }
}
