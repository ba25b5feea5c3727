package app.book;

import android.database.Cursor;

import androidx.activity.t_2;
import androidx.activity.v_2;
import androidx.room.w_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.BookInfo;
import entity.BookVert;
import entity.BookWithChapter;

/**
 * Maps each row of a joined result to a BookWithChapter that holds a BookInfo. The columns cover
 * both the chapter record and the book record.
 */
public final class BookListCallable implements Callable {
    public final w_2 _statement;
    public final ExtendBookDaoImpl dao;

    public BookListCallable(ExtendBookDaoImpl extendBookDaoImpl, w_2 statement) {
        this.dao = extendBookDaoImpl;
        this._statement = statement;
    }

    @Override
    public final Object call() throws Exception {
        // The cursor is closed in finally even when a column read throws.
        Cursor cursor = v_2.w(this.dao.database, this._statement, false);
        try {
            int bookIdColumn = t_2.x(cursor, "bookId");
            int chapterIdColumn = t_2.x(cursor, "chapterId");
            int chapterPositionColumn = t_2.x(cursor, "chapterPosition");
            int indexPositionColumn = t_2.x(cursor, "indexPosition");
            int chapterTitleColumn = t_2.x(cursor, "chapterTitle");
            int readTimeColumn = t_2.x(cursor, "readTime");
            int favoriteColumn = t_2.x(cursor, "favorite");
            int autoSubscribeColumn = t_2.x(cursor, "autoSubscribe");
            int favTimeColumn = t_2.x(cursor, "favTime");
            int isGiveColumn = t_2.x(cursor, "isGive");
            int uidColumn = t_2.x(cursor, "uid");
            int badgeTextColumn = t_2.x(cursor, "badgeText");
            int badgeColorColumn = t_2.x(cursor, "badgeColor");
            int firstChapterIdColumn = t_2.x(cursor, "firstChapterId");
            // The result has two columns named bookId, and the second is addressed as "bookId:1".
            // bookId goes into BookInfo and bookId:1 into BookWithChapter, so swapping them mixes
            // up the two records.
            int joinedBookIdColumn = t_2.x(cursor, "bookId:1");
            int nameColumn = t_2.x(cursor, "name");
            int chapterCountColumn = t_2.x(cursor, "chapterCount");
            int authorNameColumn = t_2.x(cursor, "authorName");
            int authorIdColumn = t_2.x(cursor, "authorId");
            int captionColumn = t_2.x(cursor, "caption");
            int shortCaptionColumn = t_2.x(cursor, "shortCaption");
            int categoryColumn = t_2.x(cursor, "category");
            int subcategoryColumn = t_2.x(cursor, "subcategory");
            int lastChapterIdColumn = t_2.x(cursor, "lastChapterId");
            int lastChapterTitleColumn = t_2.x(cursor, "lastChapterTitle");
            int chapterUpdateTimeColumn = t_2.x(cursor, "chapterUpdateTime");
            int voteNumberColumn = t_2.x(cursor, "voteNumber");
            int readNumberColumn = t_2.x(cursor, "readNumber");
            int statusColumn = t_2.x(cursor, "status");
            int labelColumn = t_2.x(cursor, "label");
            int tagsColumn = t_2.x(cursor, "tags");
            int wordCountColumn = t_2.x(cursor, "wordCount");
            int sectionIdColumn = t_2.x(cursor, "sectionId");
            int entireSubscribeColumn = t_2.x(cursor, "entireSubscribe");
            int bookUpdateTimeColumn = t_2.x(cursor, "bookUpdateTime");
            int chapterLatestUpdateColumn = t_2.x(cursor, "chapterLatestUpdate");
            int evaluationColumn = t_2.x(cursor, "evaluation");
            int bookUpdateStateColumn = t_2.x(cursor, "bookUpdateState");
            int scoreColumn = t_2.x(cursor, "score");
            int bookTagColumn = t_2.x(cursor, "bookTag");
            int createTimeColumn = t_2.x(cursor, "createTime");
            int copyrightColumn = t_2.x(cursor, "copyright");
            int isOriginalColumn = t_2.x(cursor, "isOriginal");
            int ageClassColumn = t_2.x(cursor, "ageClass");
            int authorHomeLinkColumn = t_2.x(cursor, "authorHomeLink");
            int totalPvColumn = t_2.x(cursor, "totalPv");
            int vipBookLabelColumn = t_2.x(cursor, "vipBookLabel");
            int bookVipColumn = t_2.x(cursor, "bookVip");
            int isVipPreemptColumn = t_2.x(cursor, "isVipPreempt");
            int vertColumn = t_2.x(cursor, "vert");
            // The list is sized from getCount. The result is an empty list, never null, when no
            // rows match.
            ArrayList<BookWithChapter> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int chapterId = cursor.getInt(chapterIdColumn);
                int chapterPosition = cursor.getInt(chapterPositionColumn);
                int indexPosition = cursor.getInt(indexPositionColumn);
                // Nullable text columns stay null instead of being read with getString.
                String chapterTitle = cursor.isNull(chapterTitleColumn) ? null : cursor.getString(chapterTitleColumn);
                // Time columns are read with getLong, because getInt would cut values above
                // 2147483647.
                long readTime = cursor.getLong(readTimeColumn);
                // These flags are stored as integers, and any nonzero value reads as true, so 2
                // and -1 both give true.
                boolean favorite = cursor.getInt(favoriteColumn) != 0;
                boolean autoSubscribe = cursor.getInt(autoSubscribeColumn) != 0;
                long favTime = cursor.getLong(favTimeColumn);
                // isGive, isOriginal, vipBookLabel, bookVip and isVipPreempt are passed on as raw
                // ints, not turned into booleans.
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
                // score is read with getFloat, so a stored double loses precision.
                float score = cursor.getFloat(scoreColumn);
                String bookTag = cursor.isNull(bookTagColumn) ? null : cursor.getString(bookTagColumn);
                long createTime = cursor.getLong(createTimeColumn);
                String copyright = cursor.isNull(copyrightColumn) ? null : cursor.getString(copyrightColumn);
                int isOriginal = cursor.getInt(isOriginalColumn);
                String ageClass = cursor.isNull(ageClassColumn) ? null : cursor.getString(ageClassColumn);
                String authorHomeLink = cursor.isNull(authorHomeLinkColumn) ? null : cursor.getString(authorHomeLinkColumn);
                // totalPv is read as text, not as a number.
                String totalPv = cursor.isNull(totalPvColumn) ? null : cursor.getString(totalPvColumn);
                int vipBookLabel = cursor.getInt(vipBookLabelColumn);
                int bookVip = cursor.getInt(bookVipColumn);
                int isVipPreempt = cursor.getInt(isVipPreemptColumn);
                BookVert bookVert;
                // A null vert column gives a null BookVert; otherwise the text is wrapped.
                if (cursor.isNull(vertColumn)) {
                    bookVert = null;
                } else {
                    String vert = null;
                    if (!cursor.isNull(vertColumn)) {
                        vert = cursor.getString(vertColumn);
                    }
                    bookVert = new BookVert(vert);
                }
                // The argument order must follow BookInfo's constructor. Many neighbours share a
                // type, int or String, so a swap still compiles.
                BookInfo bookInfo = new BookInfo(bookId, name, chapterCount, authorName, authorId, bookVert, caption,
                        shortCaption, category, subcategory, lastChapterId, lastChapterTitle, chapterUpdateTime,
                        voteNumber, readNumber, status, label, tags, wordCount, sectionId, entireSubscribe,
                        bookUpdateTime, chapterLatestUpdate, evaluation, bookUpdateState, score, bookTag, createTime,
                        copyright, isOriginal, ageClass, authorHomeLink, totalPv, vipBookLabel, bookVip, isVipPreempt);
                // joinedBookId, not bookId, goes into the chapter record.
                arrayList.add(new BookWithChapter(bookInfo, joinedBookId, chapterId, chapterPosition, indexPosition,
                        chapterTitle, readTime, favorite, autoSubscribe, favTime, isGive, uid, badgeText, badgeColor,
                        firstChapterId));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    /**
     * call() never hands the statement to e(), so it stays bound for repeated calls. e() runs only
     * on finalize.
     */
    @Override
    public final void finalize() {
        this._statement.e();
    }
}
