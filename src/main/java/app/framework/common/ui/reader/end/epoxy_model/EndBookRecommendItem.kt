/*
 * Binds one recommended book row with the name, label, badge, rating, cover and an optional first
 * highlight. The book id is stored as the name view's tag.
 */
package app.framework.common.ui.reader.end.epoxy_model

import android.view.View
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import app.binding.EndBookRecommendBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.novelwolf.app.R
import image.ImageLoader
import app.bookstore.model.BookData
import transition.ImageOptions

abstract class EndBookRecommendItem : ViewBindingEpoxyModelWithHolder<EndBookRecommendBinding>() {
    @EpoxyAttribute
    @set:JvmSynthetic
    lateinit var book: BookData

    override fun EndBookRecommendBinding.bind() {
        bookName.also {
            it.text = book.name
            it.tag = book.id
        }

        labelText.also {
            it.text = book.label
            // The label is hidden when it is empty.
            it.visibility = if (book.label.isNotEmpty()) View.VISIBLE else View.GONE
        }

        badgeText.also {
            it.text = book.badge
            // The badge is hidden only when it is exactly the string "0". Any other value,
            // including an empty one, stays visible.
            it.visibility = if (book.badge != "0") View.VISIBLE else View.GONE
        }

        ratingView.also {
            it.rating = book.score
        }


        // A null cover URL is passed to the loader as an empty string, together with the two
        // fallback drawables.
        ImageLoader.load(ImageLoader.with(bookCover), book.cover?.url ?: "", R.drawable.bg_book_cover_border, R.drawable.place_holder)
            .transition(ImageOptions.withCrossFade())
            .into(bookCover)

        // Only the first highlight is shown. With no highlights, the whole group is hidden.
        if (book.highlights.isNotEmpty()) {
            highlightGroup.visibility = View.VISIBLE
            highlightTitle.text = book.highlights[0].title
            // Content text and its language are set from the first highlight, or cleared when it has no content.
            if (book.highlights[0].content.isNotEmpty()) {
                highlightContent.text = book.highlights[0].content
                // Codes 1 and 2 both map to "zh", and 7, 9, 17 and 21 map to en, es, th and ru.
                // Any other code sets an empty language, so code 7 gives "en" and code 3 gives "".
                highlightContent.setLang(
                    when (book.languageCode) {
                        1, 2 -> "zh"
                        7 -> "en"
                        9 -> "es"
                        17 -> "th"
                        21 -> "ru"
                        else -> ""
                    }
                )
            } else {
                // Clearing both keeps a recycled view from showing an earlier book's highlight.
                highlightContent.text = ""
                highlightContent.setLang("")
            }
        } else {
            highlightGroup.visibility = View.GONE
        }
    }
}
