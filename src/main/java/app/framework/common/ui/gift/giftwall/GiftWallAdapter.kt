/*
 * Fills each gift-wall row from a BookRewardModel. The sender's nickname and the prize name go
 * into one formatted text and the coin amount into another. The avatar loads from userAvatar, with
 * the default head image as its placeholder.
 */
package app.framework.common.ui.gift.giftwall

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elritix.data.network.model.BookRewardModel
import com.novelwolf.app.R
import image.ImageLoader

/** The rows of the gift wall: the sender, the gift and its worth. */
class GiftWallAdapter : BaseQuickAdapter<BookRewardModel, BaseViewHolder>(R.layout.gift_wall_item) {

    override fun convert(helper: BaseViewHolder, item: BookRewardModel) {
        helper.setText(R.id.gift_wall_text, mContext.getString(R.string.gift_wall_row, item.userNick, item.prizeName))
        helper.setText(R.id.gift_wall_coin, mContext.getString(R.string.gift_wall_coins, item.coin))
        val avatar = helper.getView<ImageView>(R.id.gift_wall_avatar)
        ImageLoader.with(avatar).load(item.userAvatar).placeholder(R.drawable.default_head).into(avatar)
    }
}
