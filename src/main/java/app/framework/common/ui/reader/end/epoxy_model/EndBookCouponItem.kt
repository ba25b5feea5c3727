/*
 * Shows an end-of-book coupon card in an Epoxy list, with the cover, the book name, the coupon
 * value and an action button whose label and background follow the claimed flag. Both lateinit
 * attributes must be set before bind runs.
 */
package app.framework.common.ui.reader.end.epoxy_model

import com.jakewharton.rxbinding3.view.clicks
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import app.binding.EndBookCouponBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.bumptech.glide.request.RequestOptions
import com.novelwolf.app.R
import image.ImageLoader
import app.bookstore.model.CouponData
import transition.ImageOptions
import java.util.concurrent.TimeUnit

abstract class EndBookCouponItem : ViewBindingEpoxyModelWithHolder<EndBookCouponBinding>() {
    @EpoxyAttribute
    @set:JvmSynthetic
    lateinit var dedicatedData: CouponData

    @EpoxyAttribute
    @set:JvmSynthetic
    lateinit var onClickAction: () -> Unit

    override fun EndBookCouponBinding.bind() {
        // The cover fades in over 300 ms, with the placeholder shown while it loads and the border
        // drawable shown if the load fails.
        ImageLoader.with(bookCover).load(dedicatedData.book.cover)
                .transition(ImageOptions.withCrossFade(300)).apply(
                        RequestOptions().placeholder(R.drawable.place_holder)
                                .error(R.drawable.bg_book_cover_border)
                ).into(bookCover)
        bookName.text = dedicatedData.book.name
        // The coupon value fills the format placeholder in the string resource.
        couponContent.text = root.context.getString(R.string.end_book_coupon_content).format(dedicatedData.coupon.value)
        val buttonText = if (dedicatedData.claimed) {
            root.context.getString(R.string.detail_start_reading)
        } else {
            root.context.getString(R.string.claim)
        }

        actionButton.also { button ->
            button.text = buttonText
            button.setBackgroundResource(
                if (dedicatedData.claimed) R.drawable.end_book_coupon_read_bg
                else R.drawable.end_book_coupon_claim_bg
            )
        }

        // throttleFirst passes the first tap and drops any more taps for the next 1000 ms, so a
        // double tap runs onClickAction only once.
        actionButton.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                onClickAction()
            }
    }
}
