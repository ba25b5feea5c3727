/*
 * Epoxy row that shows the voucher icon and the amount as text, e.g. amount 30 displays "+ 30";
 * the amount defaults to 0.
 */
package app.framework.common.ui.rewards.dialog

import app.binding.PrizeItemBinding
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

abstract class VoucherItem : ViewBindingEpoxyModelWithHolder<PrizeItemBinding>() {

    var amount = 0

    override fun PrizeItemBinding.bind() {
        prizeIcon.setImageResource(R.drawable.ic_mine_voucher)
        prizeNum.text = "+ $amount"
    }


}
