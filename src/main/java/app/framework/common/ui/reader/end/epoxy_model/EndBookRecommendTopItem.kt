/*
 * Binds a selectable cover tile for the end page's recommended book, with the cover image, a card
 * whose look follows the selected flag, and a click callback on the whole item. The listener is
 * left out of the model hash, so only data changes such as selection make Epoxy rebind.
 */
package app.framework.common.ui.reader.end.epoxy_model

import androidx.core.content.ContextCompat
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import app.binding.EndBookRecommendTopBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.bumptech.glide.request.RequestOptions
import com.novelwolf.app.R
import image.ImageLoader
import app.bookstore.model.BookData
import transition.ImageOptions

abstract class EndBookRecommendTopItem :
    ViewBindingEpoxyModelWithHolder<EndBookRecommendTopBinding>() {
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var listener: (() -> Unit)? = null

    @EpoxyAttribute
    lateinit var endPageBook: BookData

    override fun EndBookRecommendTopBinding.bind() {
        ImageLoader.with(bookCover)
            .load(endPageBook.cover?.url)
            .transition(ImageOptions.withCrossFade())
            .apply(
                RequestOptions().placeholder(R.drawable.place_holder).error(
                    R.drawable.bg_book_cover_border
                )
            )
            .into(bookCover)

        coverCard.also {
            // When selected, the card gets elevation 10 and the accent background; otherwise it is
            // flat and white. Setting both every time keeps reused views correct.
            it.cardElevation = if (endPageBook.selected) 10f else 0f
            it.setCardBackgroundColor(
                if (endPageBook.selected) ContextCompat.getColor(it.context, R.color.colorAccent) else ContextCompat.getColor(
                    it.context, R.color.white
                )
            )
        }

        root.setOnClickListener { listener?.invoke() }
    }
}
