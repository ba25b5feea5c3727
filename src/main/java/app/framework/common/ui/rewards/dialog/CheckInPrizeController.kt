/*
 * Builds a single voucher row from the stored premium amount. setData saves the amount and the
 * prize list, then requests a rebuild so buildModels reads the new amount.
 */
package app.framework.common.ui.rewards.dialog

import com.airbnb.epoxy.EpoxyController
import app.bookstore.model.PrizeItem

class CheckInPrizeController : EpoxyController() {

    private var data: List<PrizeItem>? = null
    private var premium = 0

    override fun buildModels() {
        val item = VoucherItem_()
        item.assignId()
        item.amount(premium)
        item.addTo(this)
    }

    fun setData(premium: Int, data: List<PrizeItem>?) {

        this.premium = premium

        this.data = data

        requestModelBuild()
    }

}
