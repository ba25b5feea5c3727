package app.framework.common.ui.search.result

import app.bookstore.model.Book
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.epoxy_models.LoadMoreItem
import com.airbnb.epoxy.EpoxyController

/**
 * The books found, one to a row, then the loading / no-more footer. A book opens through
 * [bookClick] (with its place), its genre through [genreClick] (with the book's id).
 */
class SearchResultController : EpoxyController() {

    var bookClick: ((Book, Int) -> Unit)? = null
    var genreClick: ((String, String) -> Unit)? = null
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
            add(SearchResultItem(book, index, bookClick, genreClick))
        }
        footer?.let { add(LoadMoreItem(it)) }
    }

    companion object {
        const val SOURCE_ID = "0"
    }
}
