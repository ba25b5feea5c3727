/*
 * Shows premium items in a multi-type list. An item with a non-empty label gets view type 2 and
 * any other item gets 1, and the two registered providers build the rows.
 */
package app.framework.common.ui.payment.premium.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

import model.PremiumItem

import app.premium.PremiumBookProvider
import app.premium.PremiumVoucherProvider

/**
 * Premium 列表 adapter
 */
class PremiumListAdapter : MultipleItemRvAdapter<PremiumItem, BaseViewHolder>(emptyList()) {
    override fun getViewType(t: PremiumItem): Int =
            if (t.label.isNotEmpty()) {
                2
            } else {
                1
            }

    init {
        // The library needs this call from the constructor; it runs registerItemProvider, so the
        // providers exist before any row is bound.
        finishInitialize()
    }

    override fun registerItemProvider() {
        mProviderDelegate.apply {
            registerProvider(PremiumVoucherProvider())
            registerProvider(PremiumBookProvider())
        }
    }


}
