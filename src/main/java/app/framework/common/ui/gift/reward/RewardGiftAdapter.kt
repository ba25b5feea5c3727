/*
 * Binds each gift's name and its price in coins into a row, and registers clicks on the row's item
 * view with the adapter's child-click listeners.
 */
package app.framework.common.ui.gift.reward

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import domain.GiftPackItem

/** The gifts of the picker; the one at [selectedIndex] is marked. */
class RewardGiftAdapter : BaseQuickAdapter<GiftPackItem, BaseViewHolder>(R.layout.send_gift_item) {

    /**
     * -1 matches no adapter position, so no row is marked until a caller sets this. Setting it
     * does not redraw any rows by itself.
     */
    var selectedIndex = -1

    override fun convert(helper: BaseViewHolder, item: GiftPackItem) {
        helper.setText(R.id.send_gift_item_name, item.name)
        helper.setText(R.id.send_gift_item_price, mContext.getString(R.string.gift_wall_coins, item.price))
        // Resource 0 clears the background. A recycled view may still carry the selected drawable
        // from an earlier row.
        helper.itemView.setBackgroundResource(
            if (helper.adapterPosition == selectedIndex) R.drawable.download_pack_selected else 0)
        helper.addOnClickListener(R.id.send_gift_item)
    }
}
