/*
 * Builds the tips footer in code at full width, and binding only asks the view to set up its tips;
 * with no fields, equality is EpoxyModel's own.
 */
package app.framework.common.ui.payment.epoxy_models

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R

/** The purchase tips under the packs ([PaymentFooter]). */
class PaymentFooterItem_ : EpoxyModel<PaymentFooter>() {
    override fun getDefaultLayout(): Int = 0

    override fun getViewType(): Int = R.id.money_model_footer

    override fun buildView(parent: ViewGroup): View = PaymentFooter(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: PaymentFooter) = view.setupTips()
}
