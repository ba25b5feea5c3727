package app.framework.common.ui.home

import app.bookstore.model.Book
import app.bookstore.model.StoreRecommend
import app.bookstore.model.tags
import app.framework.common.ui.home.epoxy_models.HalfWidthItem
import app.framework.common.ui.home.epoxy_models.LoadMoreItem
import app.framework.common.ui.home.epoxy_models.SectionHeaderItem
import app.framework.common.ui.home.epoxy_models.StoreBannerItem
import app.framework.common.ui.home.epoxy_models.TopTagsItem
import app.framework.common.ui.home.epoxy_models.TripleColumnItem
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import com.airbnb.epoxy.EpoxyController

/**
 * The rows of the store tab: each section's banners, its title, its books three to a row and its top tags, then the "more"
 * books two to a row as they are loaded, then the loading / no-more footer.
 */
class HomeController : EpoxyController() {

    var listener: EpoxyOnItemClickListener? = null

    private var sections: List<StoreRecommend> = emptyList()
    private val moreBooks = ArrayList<Book>()
    private var footer = FOOTER_NONE

    /** How many "more" books are shown: the offset of the next page. */
    val moreBooksSize: Int
        get() = moreBooks.size

    init {
        spanCount = SPAN_COUNT
    }

    fun setSections(sections: List<StoreRecommend>) {
        this.sections = sections
        moreBooks.clear()
        footer = FOOTER_NONE
        requestModelBuild()
    }

    /** Forgets the rows shown, before the list loads again from its start. */
    fun refreshData() = setSections(emptyList())

    fun addMoreBooks(books: List<Book>) {
        moreBooks.addAll(books)
        footer = FOOTER_NONE
        requestModelBuild()
    }

    fun showLoadMore() {
        footer = FOOTER_LOADING
        requestModelBuild()
    }

    fun showNoMore() {
        footer = FOOTER_NO_MORE
        requestModelBuild()
    }

    fun resetLoadMoreState() {
        footer = FOOTER_NONE
        requestModelBuild()
    }

    override fun buildModels() {
        sections.forEach { recommend ->
            if (recommend.banners.isNotEmpty()) add(StoreBannerItem(recommend, listener))
            if (recommend.books.isEmpty()) return@forEach
            add(SectionHeaderItem(recommend, 0, listener))
            recommend.books.forEachIndexed { index, book ->
                add(TripleColumnItem(book, recommend, recommend.posId.toString(), index, listener))
            }
            if (recommend.tags.isNotEmpty()) add(TopTagsItem(recommend) { listener?.onClick(8, Pair(it, recommend.posId.toString()), recommend.posId.toString()) })
        }
        moreBooks.forEachIndexed { index, book ->
            add(HalfWidthItem(book, MORE_KEY, MORE_KEY, index, listener))
        }
        if (footer != FOOTER_NONE) add(LoadMoreItem(footer == FOOTER_LOADING))
    }

    companion object {
        const val SPAN_COUNT = 6
        /** The key under which a "more" book opens its detail page. */
        const val MORE_KEY = "0"
        private const val FOOTER_NONE = 0
        private const val FOOTER_LOADING = 1
        private const val FOOTER_NO_MORE = 2

        /** Rows that don't set their own width take the whole row. */
        @JvmStatic
        fun spanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount
    }
}
