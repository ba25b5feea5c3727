/*
 * Maps one page of books to a Resource: an empty list becomes Empty with null data, and any other
 * list becomes Success carrying the books.
 */
package app.framework.common.ui.home.channel

import io.reactivex.functions.Function
import app.bookstore.model.Book
import state.LoadState
import state.Resource

internal object RecommendListMapper : Function<List<Book>, Resource<List<Book>>> {
    override fun apply(books: List<Book>): Resource<List<Book>> =
        if (books.isEmpty()) Resource(LoadState.Empty, null) else Resource(LoadState.Success, books)
}
