/*
 * Epoxy model for the pack-list header in the dialog. It sets a fixed title and shows the extra
 * line only when upPercent is positive; for example, 30 is filled into that string, while zero or
 * less hides the line.
 */
package app.framework.common.ui.payment.epoxy_models

import androidx.core.view.isVisible
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.novelwolf.app.R
import databinding.ItemPaymentSkuListTitleDialogBinding

abstract class PaymentSkuListTitleDialogItem :
    ViewBindingEpoxyModelWithHolder<ItemPaymentSkuListTitleDialogBinding>() {

    @EpoxyAttribute
    @JvmField
    var upPercent = 0

    override fun ItemPaymentSkuListTitleDialogBinding.bind() {
        if (upPercent > 0) {
            upDesc.isVisible = true
            upDesc.text = root.resources.getString(
                R.string.payment_sku_list_up_to,
                upPercent
            )
        } else {
            upDesc.isVisible = false
        }
        title.text = root.resources.getString(R.string.payment_skus_title)

    }
}
