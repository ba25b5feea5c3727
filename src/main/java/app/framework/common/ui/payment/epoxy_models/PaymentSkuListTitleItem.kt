/*
 * Epoxy model for the pack-list header that sets its title text from a string resource on each
 * bind.
 */
package app.framework.common.ui.payment.epoxy_models

import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R
import databinding.PaymentSkuListTitleBinding

abstract class PaymentSkuListTitleItem :
    ViewBindingEpoxyModelWithHolder<PaymentSkuListTitleBinding>() {

    override fun PaymentSkuListTitleBinding.bind() {
        title.text = root.context.resources.getString(R.string.payment_sku_list_title)
    }
}
