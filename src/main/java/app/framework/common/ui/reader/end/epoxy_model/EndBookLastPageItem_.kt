/*
 * Builds EndBookStatusItem in code and copies its book info, book and click action onto the view
 * when bound. The setters return the model for chaining, and both data setters must run before
 * binding. Equality and hashing cover the info and the book but not the action.
 */
package app.framework.common.ui.reader.end.epoxy_model

import android.view.View
import android.view.ViewGroup
import app.bookstore.model.Book
import app.bookstore.model.LastPageBookInfo
import com.airbnb.epoxy.EpoxyModel

/**
 * The Epoxy model of the end page's book status ([EndBookStatusItem]): finished or to be
 * continued, and following the author ([setOnClickAction]).
 */
class EndBookLastPageItem_ : EpoxyModel<EndBookStatusItem>() {
    private var lastPageBookInfo: LastPageBookInfo? = null
    private var book: Book? = null
    private var onClickAction: (() -> Unit)? = null

    fun useDefaultId() = apply { id("lastPageItem") }

    fun setLastPageBookInfo(info: LastPageBookInfo) = apply { lastPageBookInfo = info }

    fun setBook(book: Book) = apply { this.book = book }

    fun setOnClickAction(action: () -> Unit) = apply { onClickAction = action }

    /**
     * No layout resource is used, because buildView supplies the view.
     */
    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup): View = EndBookStatusItem(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: EndBookStatusItem) {
        // Both of these throw if the controller bound the model without setting the info or the
        // book.
        view.lastPageBookInfo = lastPageBookInfo!!
        view.book = book!!
        view.listener = onClickAction
        view.updateStatus()
    }

    override fun equals(other: Any?) =
        other is EndBookLastPageItem_ && super.equals(other) && lastPageBookInfo == other.lastPageBookInfo && book == other.book

    /**
     * Unset fields contribute 0, since hashCode on a null value gives 0.
     */
    override fun hashCode() = 31 * (31 * super.hashCode() + lastPageBookInfo.hashCode()) + book.hashCode()
}
