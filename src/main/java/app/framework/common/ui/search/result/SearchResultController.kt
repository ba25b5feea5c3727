package app.framework.common.ui.search.result

import app.bookstore.model.Book
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.epoxy_models.HalfWidthItem
import app.framework.common.ui.home.epoxy_models.LoadMoreItem
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import com.airbnb.epoxy.EpoxyController

/**
 * The books found, two to a row, then the loading / no-more footer.
 */
class SearchResultController : EpoxyController() {

    var listener: EpoxyOnItemClickListener? = null
    private val books = ArrayList<Book>()
    private var footer: Boolean? = null

    init {
        spanCount = HomeController.SPAN_COUNT
    }

    fun setBooks(found: List<Book>) {
        books.clear()
        addBooks(found)
    }

    fun addBooks(more: List<Book>) {
        books.addAll(more)
        footer = null
        requestModelBuild()
    }

    fun showLoadMore() {
        footer = true
        requestModelBuild()
    }

    fun showNoMore() {
        footer = false
        requestModelBuild()
    }

    override fun buildModels() {
        books.forEachIndexed { index, book ->
            add(HalfWidthItem(book, SOURCE_ID, SOURCE_ID, index, listener))
        }
        footer?.let { add(LoadMoreItem(it)) }
    }

    companion object {
        const val SOURCE_ID = "0"
    }
}
