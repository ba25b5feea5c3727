/*
 * Epoxy model for the heading above the payment channel list, whose text is chosen by the
 * currentMode attribute.
 */
package app.framework.common.ui.payment.epoxy_models

import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.novelwolf.app.R
import app.binding.PaymentChannelTitleItemBinding

@EpoxyModelClass(layout = R.layout.view_payment_channel_title_item)
abstract class PaymentChannelTitleItem : ViewBindingEpoxyModelWithHolder<PaymentChannelTitleItemBinding>() {

    @JvmField
    @EpoxyAttribute
    var currentMode = false

    override fun PaymentChannelTitleItemBinding.bind() {
        // true picks the current-payment-mode string and false the generic channel title, both
        // read through the root view's context.
        title.text = root.context.resources.getString(if (currentMode) R.string.current_payment_mode else R.string.payment_channel_title)
    }
}
