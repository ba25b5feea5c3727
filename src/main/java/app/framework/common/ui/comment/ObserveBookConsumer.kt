/*
 * Pushes each received book into the view model's `bookSubject`.
 */
package app.framework.common.ui.comment

import app.bookstore.model.Book

internal class ObserveBookConsumer(
    private val pager: CommentViewModel
) : (Book) -> Unit {

    override fun invoke(book: Book) = book.let(pager.bookSubject::onNext)
}
