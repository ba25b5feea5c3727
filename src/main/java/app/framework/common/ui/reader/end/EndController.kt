/*
 * Builds the Epoxy rows for the end-of-book page from data passed to its setters, and sends every
 * item click to one listener as a numeric id, a model and optional action text. Nothing is shown
 * until setBook supplies a book. Before that, the other setters only store their data, and the
 * rebuild that setBook requests picks it all up. Rows come in a fixed order: last-page info,
 * coupon, gift/share, recommendation title and carousel, then the single recommended book.
 */
package app.framework.common.ui.reader.end

import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.home.model_helpers.carouselNoSnapBuilder
import app.framework.common.ui.reader.end.epoxy_model.EndBookCouponItem_
import app.framework.common.ui.reader.end.epoxy_model.EndBookGiftShareItem_
import app.framework.common.ui.reader.end.epoxy_model.EndBookLastPageItem_
import app.framework.common.ui.reader.end.epoxy_model.EndBookRecommendItem_
import app.framework.common.ui.reader.end.epoxy_model.EndBookRecommendTopItem_
import app.framework.common.ui.reader.end.epoxy_model.EndBookTitleItem_
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.GroupModel_
import com.novelwolf.app.R
import app.bookstore.model.Book
import app.bookstore.model.BookData
import app.bookstore.model.CouponData
import app.bookstore.model.LastPageBookInfo

class EndController : EpoxyController() {
    private var book: Book? = null
    private var dedicatedData: CouponData? = null
    private var endPageBook: BookData? = null
    private var lastPageBookInfo: LastPageBookInfo? = null
    private var recommends: List<BookData>? = null
    private var epoxyOnItemClickListener: EpoxyOnItemClickListener? = null

    override fun buildModels() {
        // With no book, no rows are added, so the page stays empty even when other data is already
        // stored.
        val book = book ?: return
        lastPageBookInfo?.let {
            EndBookLastPageItem_()
                .useDefaultId().apply {
                    setLastPageBookInfo(it)
                    setBook(book)
                    // Reads the field when clicked, not the captured value, so after updateFollow
                    // replaces it the click passes the updated info.
                    setOnClickAction { onItemClick(21, lastPageBookInfo) }
                }.addTo(this)
        }

        dedicatedData?.let {
            EndBookCouponItem_()
                .useDefaultId().apply {
                    setDedicatedData(it)
                    setOnClickAction { onItemClick(22, it, actionText = "claim") }
                }.addTo(this)
        }

        EndBookGiftShareItem_()
            .useDefaultId()
            .apply {
                // The selected value is cast to Int and sent as the click id, with no model or
                // action text.
                setOnVoteSelected { onItemClick(it as Int) }
            }
            .addTo(this)

        recommends?.let { books ->
            EndBookTitleItem_()
                .useDefaultId()
                .addTo(this)

            GroupModel_()
                .apply {
                    id("nestedScrollableGroup endBook")
                    layout(R.layout.nested_scroll_host_group)
                    carouselNoSnapBuilder {
                        id("carouselNoSnap")
                        paddingDp(0)
                        itemDecoration(RecommendSpacingDecoration())
                        // Each id joins the book id and position, so the same book listed twice
                        // still gets distinct ids. For example, book 7 at index 2 gets
                        // "endBookRecommendTopItem 7 2", and its click sends id 1 with action text
                        // "2".
                        books.forEachIndexed { index, bookData ->
                            EndBookRecommendTopItem_()
                                .setStringId("endBookRecommendTopItem ${bookData.bookId} $index")
                                .endPageBook(bookData)
                                .setOnClickAction { this@EndController.onItemClick(1, bookData, actionText = index.toString()) }
                                .also { add(it) }
                        }
                    }
                }.addTo(this)
        }

        endPageBook?.let {
            EndBookRecommendItem_()
                .useDefaultId().apply {
                    setBook(it)
                }.addTo(this)
        }
    }

    private fun onItemClick(id: Int, model: Any? = null, actionText: String? = null) {
        epoxyOnItemClickListener?.onClick(id, model, actionText)
    }

    fun setLastPageBookInfo(lastPageBookInfo: LastPageBookInfo) {
        this.lastPageBookInfo = lastPageBookInfo
        // Before a book is set, the value is only stored for the rebuild that setBook triggers.
        book ?: return
        requestModelBuild()

    }

    fun updateFollow(status: Int) {
        // Copies the info with only the follow status replaced; if no info was set it stays null
        // and the rebuild changes nothing.
        lastPageBookInfo = lastPageBookInfo?.run { LastPageBookInfo(userId, status, bookId, isOriginalBook) }
        requestModelBuild()
    }

    fun setDedicatedData(data: CouponData) {
        dedicatedData = data
        book ?: return
        requestModelBuild()
    }

    fun prizeSuccess() {
        // Marks the existing coupon object as claimed in place; with no coupon nothing changes.
        dedicatedData = dedicatedData?.apply { claimed = true }
        requestModelBuild()
    }

    fun setBook(book: Book) {
        this.book = book
        requestModelBuild()
    }

    fun setEndPageBook(data: BookData) {
        this.endPageBook = data
        book ?: return
        requestModelBuild()
    }

    fun setRecommend(data: List<BookData>) {
        this.recommends = data
        book ?: return
        requestModelBuild()
    }

    fun getEndPageBookId() = endPageBook?.bookId

    fun getContinueChapterId() = endPageBook?.continueChapterId

    fun getRecommend() = recommends

    fun setOnEpoxyItemClickedListener(onEpoxyItemClickedListener: EpoxyOnItemClickListener?) {
        this.epoxyOnItemClickListener = onEpoxyItemClickedListener
    }
}
