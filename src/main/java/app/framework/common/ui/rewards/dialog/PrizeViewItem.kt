/*
 * Epoxy row that binds a prize by loading its icon into the prize icon view. The prize must be set
 * before binding, or the lateinit access throws.
 */
package app.framework.common.ui.rewards.dialog

import app.binding.PrizeItemBinding
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import app.bookstore.model.PrizeItem
import image.ImageLoader

abstract class PrizeViewItem : ViewBindingEpoxyModelWithHolder<PrizeItemBinding>() {

    lateinit var prize: PrizeItem

    override fun PrizeItemBinding.bind() {
        ImageLoader.with(prizeIcon).load(prize.icon).into(prizeIcon)
    }


}
