package app.framework.common.ui.home.channel

import app.bookstore.model.Book
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.epoxy_models.HalfWidthItem
import app.framework.common.ui.home.epoxy_models.LoadMoreItem
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

/**
 * The channel page's rows: the channel's books two to a row, the books loaded after them, then the
 * loading / no-more footer.
 */
class ChannelRecommendController(private val channelId: String) : EpoxyController() {

    var listener: EpoxyOnItemClickListener? = null
    /** The row of a book (and its place) where a list shows its books otherwise than two to a row. */
    var row: ((Book, Int) -> EpoxyModel<*>)? = null
    private val books = ArrayList<Book>()
    private var footer: Boolean? = null

    init {
        spanCount = HomeController.SPAN_COUNT
    }

    /** How many books are shown: the offset of the next page. */
    val size: Int
        get() = books.size

    /** Forgets the books shown, before the page loads again from its start. */
    fun refreshData() {
        books.clear()
        footer = null
        requestModelBuild()
    }

    fun addBooks(more: List<Book>) {
        books.addAll(more)
        footer = null
        requestModelBuild()
    }

    /** true: loading more; false: no more books. */
    fun showFooter(loading: Boolean) {
        footer = loading
        requestModelBuild()
    }

    override fun buildModels() {
        books.forEachIndexed { index, book ->
            add(row?.invoke(book, index) ?: HalfWidthItem(book, channelId, channelId, index, listener))
        }
        footer?.let { add(LoadMoreItem(it)) }
    }
}
