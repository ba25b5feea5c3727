/*
 * Builds the book detail screen as a list of Epoxy models from data pushed in through setters, and
 * passes item clicks and visibility events on to listeners set by the host. Each setter stores its
 * value and usually calls requestModelBuild, though several do so only once a book is present.
 * buildModels then emits rows in a fixed order: top books, then either a loading row or the info,
 * tips, author, category, tags, top fans, recommend carousel, comment section and intro. Most
 * click handlers pass an integer click type and optional data to onItemClicked, which hands them
 * to the EpoxyOnItemClickListener. Nothing renders until setBook has run, because buildModels
 * returns early without a book.
 */
package app.framework.common.ui.bookdetail

import android.view.View
import app.framework.common.ui.bookdetail.epoxy_models.DetailTopTips_
import app.framework.common.ui.bookdetail.epoxy_models.detailAuthorModel
import app.framework.common.ui.bookdetail.epoxy_models.detailCategoryModel
import app.framework.common.ui.bookdetail.epoxy_models.detailCommentEntrance
import app.framework.common.ui.bookdetail.epoxy_models.detailCommentHeader
import app.framework.common.ui.bookdetail.epoxy_models.detailCommentItemModel
import app.framework.common.ui.bookdetail.epoxy_models.detailDivider
import app.framework.common.ui.bookdetail.epoxy_models.detailEmptyCommentModel
import app.framework.common.ui.bookdetail.epoxy_models.detailInfoModel
import app.framework.common.ui.bookdetail.epoxy_models.detailIntroModel
import app.framework.common.ui.bookdetail.epoxy_models.detailLoading
import app.framework.common.ui.bookdetail.epoxy_models.detailRecommendBookItemModel
import app.framework.common.ui.bookdetail.epoxy_models.detailRecommendTitle
import app.framework.common.ui.bookdetail.epoxy_models.detailScore
import app.framework.common.ui.bookdetail.epoxy_models.detailTagItem
import app.framework.common.ui.bookdetail.epoxy_models.detailTagsGroup
import app.framework.common.ui.bookdetail.epoxy_models.detailTopBooksModel
import app.framework.common.ui.bookdetail.epoxy_models.detailTopFansModel
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.home.model_helpers.carouselNoSnapBuilder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.group
import com.novelwolf.app.R
import entity.Comment
import app.bookstore.model.Book
import app.bookstore.model.BookDetailScoreInfo
import app.bookstore.model.BookDetailViewPagerInfo
import app.bookstore.model.BookExtension
import app.bookstore.model.Recommend
import app.bookstore.model.RewardTopThreeInfo
import app.bookstore.model.SameAuthorBooks
import app.bookstore.model.UserScoreDetail
import app.bookstore.model.UserScoreInfo

class DetailController : EpoxyController() {
    companion object {
        const val TAG = "DetailController"
    }

    /**
     * Called directly with the tapped view, the comment and its index when a comment's more button
     * is tapped, instead of going through onItemClicked.
     */
    var bookCommentMoreClick: ((View, Comment, Int) -> Unit)? = null

    private var book: Book? = null
    private var mTopBooksInfo: BookDetailViewPagerInfo? = null
    private var rewardTopThree: RewardTopThreeInfo? = null

    private var bookItemFullVisibleChangeListener: ((String, Boolean, Int) -> Unit)? = null
    private var bookItemVisibleChangeListener: ((Boolean, ItemSensorData) -> Unit)? = null
    private var epoxyOnItemClickListener: EpoxyOnItemClickListener? = null
    private var recommend: Recommend? = null
    private var sameAuthorBooks: SameAuthorBooks? = null
    /**
     * Null hides the whole comment section (header, score, items and entrance), while an empty
     * list shows the header, score and an empty placeholder. The list is changed in place by
     * removeCommentAt and updateComment, so the caller's list changes too.
     */
    private var curComments: MutableList<Comment>? = null
    /**
     * Count handed to BookDetailScoreInfo; the two-argument setComments sets it separately from
     * the list, so it can differ from the list's size.
     */
    private var commentNum: Int = 0

    internal fun onItemClicked(
        clickType: Int,
        data: Any? = null,
        extra: String? = null,
        sensorData: ItemSensorData? = null,
    ) {
        epoxyOnItemClickListener?.onClick(clickType, data, extra, sensorData)
    }

    /**
     * The index arrives as a string and the third argument is always 0 on this path.
     */
    internal fun onItemFullVisibleChangeListener(recommendIndex: String, visible: Boolean) {
        bookItemFullVisibleChangeListener?.invoke(recommendIndex, visible, 0)
    }

    internal fun onItemVisibleChangeListener(visible: Boolean, sensorData: ItemSensorData) {
        bookItemVisibleChangeListener?.invoke(visible, sensorData)
    }

    /**
     * Defaults used until setUserScoreInfo replaces them; setBook and setComments build the score
     * row from whatever is held here.
     */
    private var userScoreInfo: UserScoreInfo = UserScoreInfo(false, 0, 0, UserScoreDetail(0, 0, 0))
    private var bookDetailScoreInfo: BookDetailScoreInfo =
        BookDetailScoreInfo(userScoreInfo, 0f, 0)

    private var showLoading = false
    private var showMoreCopyRight: Boolean = false

    private var bookExtension = BookExtension(false, 0L, 0, "0", 0, "0", "0")

    /**
     * Returns 4 whatever the grid's total span count or the item's position; every row built below
     * uses this callback.
     */
    private val defaultSpanSize =
        EpoxyModel.SpanSizeOverrideCallback { totalSpanCount, position, itemCount -> 4 }
    private val spanSize2 =
        EpoxyModel.SpanSizeOverrideCallback { totalSpanCount, position, itemCount -> 1 }
    private val spanSize3 =
        EpoxyModel.SpanSizeOverrideCallback { totalSpanCount, position, itemCount -> 3 }

    override fun buildModels() {
        // Without a book not even the top books or the loading row are built.
        val book = this.book ?: return
        val topBooks = this.mTopBooksInfo
        // The top books row is added both while loading and after.
        topBooks?.let {
            detailTopBooksModel {
                id()
                topBooksInfo(it)
                clickListener { index ->
                    onItemClicked(28, index)
                }
                spanSizeOverride(defaultSpanSize)
            }
        }
        if (showLoading) {
            detailLoading {
                id()
                spanSizeOverride(defaultSpanSize)
            }
        } else {
            detailInfoModel {
                id()
                book(book)
                clickListener { onItemClicked(11) }
                spanSizeOverride(defaultSpanSize)
            }
            // True only for status 1 with at least one chapter and a non-empty latest chapter,
            // e.g. status 1 with 0 chapters gives false; the tips model is added either way and
            // gets the flag.
            val showTips = book.status == 1 && book.chapterCount > 0 && book.latestChapter.isNotEmpty()
            add(DetailTopTips_(showTips).apply {
                id()
                clickListener {
                    onItemClicked(6)
                }
                spanSizeOverride(defaultSpanSize)
            })

            detailDivider {
                id()
                spanSizeOverride(defaultSpanSize)
            }
            detailAuthorModel {
                id()
                book(book)
                onCheckedChange { isChecked -> }
                spanSizeOverride(defaultSpanSize)
            }
            detailCategoryModel {
                id()
                book(book)
                clickListener { onItemClicked(10) }
                spanSizeOverride(defaultSpanSize)
            }
            val tags = book.tags
            if (tags.isNotEmpty()) {
                // Tags are split on commas first; if that leaves one piece, they are split on
                // semicolons instead, so "a;b" gives ["a", "b"] and "a" stays ["a"].
                var split = tags.split(",")
                if (split.size == 1) {
                    split = tags.split(";")
                }
                if (split.isNotEmpty()) {
                    group {
                        id("bookDetailTags")
                        layout(R.layout.horizontal_linear_group)
                        detailTagsGroup {
                            id()
                        }
                        carouselNoSnapBuilder {
                            id("detailTagsCarousel")
                            paddingDp(0)
                            split.forEachIndexed { index, tag ->
                                detailTagItem {
                                    // The index is part of the id so two equal tag names still get
                                    // distinct ids.
                                    id("detailTagItem ${tag} ${index}")
                                    tag(tag)
                                    // The lambda's tag is the one reported by the clicked item and
                                    // is sent as click type 9.
                                    clickListener { tag ->
                                        this@DetailController.onItemClicked(9, tag)
                                    }
                                }
                            }
                        }
                        spanSizeOverride(this@DetailController.defaultSpanSize)
                    }
                }
            }

            rewardTopThree?.let {
                detailTopFansModel {
                    id()
                    rewardTopThree(it)
                    clickListener { onItemClicked(8) }
                    spanSizeOverride(defaultSpanSize)
                }
            }

            this.recommend?.let {
                // The title and the carousel appear together, and only when the recommend has at
                // least one book.
                if (it.data.isNotEmpty()) {
                    detailRecommendTitle {
                        id()
                        name(it.name)
                        spanSizeOverride(defaultSpanSize)
                    }
                    group {
                        id("recommendList")
                        layout(R.layout.nested_scroll_host_group)
                        carouselNoSnapBuilder {
                            id("recommendCarouselNoSnap")
                            paddingDp(0)
                            // The decoration reads the recommend's data size to find the last item
                            // for its end padding.
                            itemDecoration(
                                RecommendItemDecoration(it)
                            )
                            it.data.forEachIndexed { index, item ->
                                detailRecommendBookItemModel {
                                    // Book id plus index keeps ids distinct even if the same book
                                    // is listed twice.
                                    id("detailRecommendBookItem ${item.id} ${index}")
                                    book(item)
                                    recommend(it)
                                    position(index)
                                    // Both indexInPage and recommendIndex are the carousel
                                    // position, and indexInGroup is always 0.
                                    sensorData(
                                        ItemSensorData(
                                            bookId = item.id.toString(),
                                            indexInPage = index,
                                            recommendIndex = index,
                                            indexInGroup = 0,
                                            recommendId = it.id.toString()
                                        )
                                    )
                                    // Click type 1 carries a Pair of the book id and the recommend
                                    // id, both as strings.
                                    onClick { jsInBook, recommend, sensorData ->
                                        this@DetailController.onItemClicked(
                                            1,
                                            Pair(jsInBook.id.toString(), recommend.id.toString()),
                                            null,
                                            sensorData
                                        )
                                    }
                                    onVisibilityChange { visible, sensorData ->
                                        this@DetailController.onItemVisibleChangeListener(
                                            visible,
                                            sensorData
                                        )
                                    }

                                    // recommendIndex goes out as a string here, and the
                                    // onBookItemFullVisibleChangeListener wrapper parses it back
                                    // to an Int.
                                    onFullVisibilityChange { visible, sensorData ->
                                        this@DetailController.onItemFullVisibleChangeListener(
                                            sensorData.recommendIndex.toString(),
                                            visible
                                        )
                                    }
                                }
                            }
                        }
                        spanSizeOverride(this@DetailController.defaultSpanSize)
                    }
                }
            }

            curComments.toString()

            // Only null skips the section; an empty list still shows the header, score and
            // entrance.
            when (curComments) {
                null -> {
                }
                else -> {
                    detailCommentHeader {
                        id()
                        spanSizeOverride(defaultSpanSize)
                    }
                    bookDetailScoreInfo.toString()
                    detailScore {
                        id()
                        bookDetailScoreInfo(bookDetailScoreInfo)
                        clickListener { onItemClicked(5) }
                        spanSizeOverride(defaultSpanSize)
                    }
                    if (curComments!!.isNotEmpty()) {
                        curComments!!.forEachIndexed { index, comment ->
                            detailCommentItemModel {
                                id("detailCommentItem ${comment.id} ${index}")
                                comment(comment)
                                position(index)
                                // Routed by the tapped view's id: the like count sends click type
                                // 2 with Pair(index, comment), the more button calls
                                // bookCommentMoreClick, and taps on any other view do nothing.
                                clickListener { view, comment, index ->
                                    if (view.id == R.id.comment_item_like_num) {
                                        onItemClicked(
                                            2,
                                            Pair(
                                                index, comment
                                            )
                                        )
                                    } else if (view.id == R.id.comment_more) {
                                        bookCommentMoreClick?.invoke(view, comment, index)
                                    }
                                }
                                spanSizeOverride(defaultSpanSize)
                            }
                        }
                    } else {
                        detailEmptyCommentModel {
                            id()
                            spanSizeOverride(defaultSpanSize)
                        }
                    }
                    detailCommentEntrance {
                        id()
                        clickListener { onItemClicked(3) }
                        spanSizeOverride(defaultSpanSize)
                    }
                }
            }
            detailIntroModel {
                id()
                book(book)
                showMoreCopyRight(showMoreCopyRight)
                // The toggle is stored in the controller and a rebuild is requested, so the intro
                // keeps its expanded state across later rebuilds.
                onShowMoreChange { isShow ->
                    showMoreCopyRight = isShow
                    requestModelBuild()
                }
                clickListener { onItemClicked(6) }
                spanSizeOverride(defaultSpanSize)
            }

        }
    }

    //是否有书籍信息
    fun hasBookData(): Boolean {
        return book != null
    }

    fun removeCommentAt(index: Int) {
        // Returns with no change when there is no book or no comments; the index itself is checked
        // by deleteComment, not here.
        if (curComments.isNullOrEmpty() || book == null) return
        curComments?.removeAt(index)
        requestModelBuild()
    }

    fun setBook(book: Book) {
        this.book = book
        // The score row is rebuilt from the book's score and the current commentNum, so comments
        // set before the book are still counted.
        userScoreInfo.let { scoreInfo ->
            bookDetailScoreInfo = BookDetailScoreInfo(scoreInfo, book.score, commentNum)
        }
        requestModelBuild()
    }

    fun setBookExtension(newBook: BookExtension) {
        this.bookExtension = newBook
        requestModelBuild()
    }

    /**
     * The list and count are stored even before a book exists; the score row and rebuild wait for
     * setBook, which picks them up.
     */
    fun setComments(newComments: MutableList<Comment>?, num: Int) {
        curComments = newComments
        commentNum = num
        book ?: return
        userScoreInfo.let { scoreInfo ->
            bookDetailScoreInfo = BookDetailScoreInfo(scoreInfo, book?.score ?: 0f, commentNum)
        }
        requestModelBuild()
    }

    fun setOnBookItemFullVisibleChangeListener(listener: ((String, Boolean, Int) -> Unit)?) {
        bookItemFullVisibleChangeListener = listener
    }

    fun setOnBookItemVisibleChangeListener(listener: ((Boolean, ItemSensorData) -> Unit)?) {
        bookItemVisibleChangeListener = listener
    }

    fun setOnEpoxyItemClickedListener(listener: EpoxyOnItemClickListener?) {
        epoxyOnItemClickListener = listener
    }

    /**
     * Kept without a book and shown by the rebuild that setBook requests.
     */
    fun setRecommend(recommend: Recommend) {
        this.recommend = recommend
        book ?: return
        requestModelBuild()
    }

    fun setSameAuthorBooks(sameAuthorBooks: SameAuthorBooks) {
        this.sameAuthorBooks = sameAuthorBooks
        book ?: return
        requestModelBuild()
    }

    /**
     * Requests no rebuild, so the new top books appear only at the next build started by another
     * call.
     */
    fun setTopBooks(bookDetailViewPagerInfo: BookDetailViewPagerInfo) {
        this.mTopBooksInfo = bookDetailViewPagerInfo
    }

    fun setTopFans(rewardTopThree: RewardTopThreeInfo) {
        this.rewardTopThree = rewardTopThree
        book ?: return
        requestModelBuild()
    }

    fun setUserScoreInfo(scoreInfo: UserScoreInfo) {
        // Without a book the info is dropped rather than stored, so it has to be set after
        // setBook.
        book ?: return
        this.userScoreInfo = scoreInfo
        bookDetailScoreInfo = BookDetailScoreInfo(scoreInfo, book?.score ?: 0f, commentNum)
        requestModelBuild()
    }

    fun showLoading(isShow: Boolean) {
        this.showLoading = isShow
        requestModelBuild()
    }

    fun updateExtension(ticketNum: String) {
        // ticketNum must be an integer string, since toInt throws NumberFormatException otherwise.
        val extension = bookExtension.copy(ticketNum = ticketNum.toInt())
        this.bookExtension = extension
        requestModelBuild()
    }

    // The names BookDetailFragment uses for the setters above.

    var onEpoxyItemClickedListener: EpoxyOnItemClickListener?
        get() = epoxyOnItemClickListener
        /**
         * The JVM name keeps this setter from clashing with the setOnEpoxyItemClickedListener
         * function, which has the same signature.
         */
        @JvmName("assignEpoxyItemClickedListener") set(value) { epoxyOnItemClickListener = value }

    /** Told (position in the recommend list, visible) as a recommended book shows or hides. */
    var onBookItemVisibleChangeListener: ((Int, Boolean) -> Unit)? = null
        @JvmName("assignBookItemVisibleChangeListener") set(value) {
            field = value
            // Adapts the listener to the internal form by passing the sensor data's indexInPage,
            // e.g. a book at carousel position 2 becomes l(2, visible). This shares a slot with
            // setOnBookItemVisibleChangeListener, so whichever is set last wins, and null clears
            // it.
            bookItemVisibleChangeListener = value?.let { l -> { visible, data -> l(data.indexInPage, visible) } }
        }

    /** Told (position, items involved, fully visible) as a recommended book is fully shown. */
    var onBookItemFullVisibleChangeListener: ((Int, Int, Boolean) -> Unit)? = null
        @JvmName("assignBookItemFullVisibleChangeListener") set(value) {
            field = value
            // Parses the string index back to an Int, using 0 if it is not numeric, and reorders
            // the arguments to (index, num, visible). num is always 0 when the event comes from
            // onItemFullVisibleChangeListener.
            bookItemFullVisibleChangeListener = value?.let { l -> { index, visible, num -> l(index.toIntOrNull() ?: 0, num, visible) } }
        }

    /**
     * The count is taken as the list's size.
     */
    fun setComments(newComments: MutableList<Comment>) = setComments(newComments, newComments.size)

    fun setRewardInfo(info: RewardTopThreeInfo) = setTopFans(info)

    fun setExtension(extension: BookExtension) = setBookExtension(extension)

    fun setUserScore(scoreInfo: UserScoreInfo) = setUserScoreInfo(scoreInfo)

    fun setAllOtherBooks(books: SameAuthorBooks) = setSameAuthorBooks(books)

    /** Shows [comment] in place of the one at [position], e.g. with its new like count. */
    fun updateComment(position: Int, comment: Comment) {
        val list = curComments ?: return
        // Out-of-range positions are ignored; otherwise the held list is changed in place and the
        // list is rebuilt.
        if (position !in list.indices) return
        list[position] = comment
        requestModelBuild()
    }

    /** Drops the comment [commentId] at [position]. */
    fun deleteComment(position: Int, commentId: Int) {
        // Removes only when the comment at that position still has the given id, so a stale
        // position or an out-of-range one (getOrNull gives null) removes nothing.
        if (curComments?.getOrNull(position)?.id == commentId) removeCommentAt(position)
    }
}
