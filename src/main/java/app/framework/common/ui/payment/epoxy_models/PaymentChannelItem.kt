/*
 * Epoxy model that renders one payment channel row: a name, an optional extra-discount label, an
 * icon and a selected look. The Epoxy attributes paymentChannel, selected and checkHidden drive
 * the binding, while style and listener are plain properties the caller sets. Tapping the row
 * background only reports the channel id to listener, so whoever rebuilds the models must apply
 * any selection change.
 */
package app.framework.common.ui.payment.epoxy_models

import android.view.View
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.novelwolf.app.R
import app.binding.PaymentChannelItemBinding
import image.ImageLoader
import transition.ImageOptions
import app.bookstore.model.PaymentChannel

@EpoxyModelClass(layout = R.layout.view_payment_channel_item)
abstract class PaymentChannelItem : ViewBindingEpoxyModelWithHolder<PaymentChannelItemBinding>() {

    /**
     * Not annotated with EpoxyAttribute, so it is not one of the generated model's attributes.
     */
    var style = STYLE_NONE

    var listener: ((channelId: String) -> Unit)? = null

    @EpoxyAttribute
    lateinit var paymentChannel: PaymentChannel

    @JvmField
    @EpoxyAttribute
    var selected = false

    @JvmField
    @EpoxyAttribute
    var checkHidden = false

    override fun PaymentChannelItemBinding.bind() {
        val channel = paymentChannel
        channelName.text = channel.name
        tvChannelExtraDiscount.apply {
            // Hidden when the discount text is blank (empty or whitespace only) or when style
            // equals STYLE_CURRENT_MODE (4); for example, "10% off" with style 0 is shown.
            visibility = if (channel.extraDiscount.isBlank() || style == STYLE_CURRENT_MODE) View.GONE else View.VISIBLE
            text = channel.extraDiscount
        }
        // Three known ids use bundled drawables; any other id loads channel.icon with a
        // cross-fade.
        when (channel.id) {
            CHANNEL_GOOGLE -> icon.setImageResource(R.drawable.ic_payment_channel_googleplay)
            CHANNEL_HUAWEI -> icon.setImageResource(R.drawable.ic_payment_channnel_huawei)
            CHANNEL_PAYPAL -> icon.setImageResource(R.drawable.ic_payment_channnel_paypal)
            else -> ImageLoader.with(icon).load(channel.icon).transition(ImageOptions.withCrossFade()).into(icon)
        }
        viewBackground.setBackgroundResource(if (selected) R.drawable.bg_payment_item_channel_selected else R.drawable.bg_payment_item_channel_unselected)
        // The check mark needs selected true and checkHidden false, while the background above
        // follows selected alone.
        ivSelected.visibility = if (selected && !checkHidden) View.VISIBLE else View.GONE
        viewBackground.setOnClickListener {
            // Reads paymentChannel at click time, so the id reported is the one on this model
            // instance when the tap happens.
            listener?.invoke(paymentChannel.id)
        }
    }

    companion object {

        private const val STYLE_NONE = 0
        private const val STYLE_CURRENT_MODE = 4

        private const val CHANNEL_GOOGLE = "googleplay"
        private const val CHANNEL_HUAWEI = "huawei"
        private const val CHANNEL_PAYPAL = "paypal"
    }
}
