/*
 * Fills the one-book row layout from a Book. BookListItem, BookListLiteItem, BookListSmallItem and
 * BookRankingSmallItem all bind their rows through this extension.
 */
package app.framework.common.ui.home.epoxy_models

import android.view.View
import app.binding.StoreItemBookBinding
import app.bookstore.model.Book
import com.novelwolf.app.R
import image.ImageLoader
import java.util.Locale

/** Fills a one-book row of a list: cover, name, intro, genre, score, tag and reads. */
fun StoreItemBookBinding.showBook(book: Book) {
    ImageLoader.with(storeItemBookCover).load(book.cover?.url ?: "")
        .placeholder(R.drawable.bg_default).error(R.drawable.bg_default_error)
        .into(storeItemBookCover)
    storeItemBookName.text = book.name
    storeItemBookDesc.text = book.intro
    storeItemBookCategoryName.text = book.category
    storeItemBookCategoryName.visibility = if (book.category.isEmpty()) View.GONE else View.VISIBLE
    // Locale.US keeps a dot as the decimal mark whatever the device locale, and the score is
    // rounded to one place, so 7.46 shows as "7.5".
    bookScore.text = String.format(Locale.US, "%.1f", book.score)
    bookTag.text = book.tag
    bookTag.visibility = if (book.tag.isEmpty()) View.GONE else View.VISIBLE
    tvTotalPv.text = book.totalPv
    // The read count is hidden only when it is exactly "0"; any other text, such as "00", is still
    // shown.
    tvTotalPv.visibility = if (book.totalPv == "0") View.GONE else View.VISIBLE
}
