/*
 * Binds one ranked fan into a row: the avatar through ImageLoader with the default head as
 * placeholder and error image, the name, the zero-padded rank and an optional level badge. The
 * subclass's data() fills fanRank before Epoxy binds the row.
 */
package app.framework.common.ui.bookdetail.topfans

import android.view.View
import app.binding.FanUserItemBinding
import app.bookstore.model.FanRank
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.bumptech.glide.request.RequestOptions
import com.novelwolf.app.R
import image.ImageLoader

/**
 * One fan below the podium: the rank as two digits, and a badge for a monthly card (level type 3,
 * value 2) or a VIP (level type 3, value 4).
 */
abstract class TopFansItemModel : ViewBindingEpoxyModelWithHolder<FanUserItemBinding>() {

    /**
     * Must be set before bind runs, or the lateinit read throws.
     */
    lateinit var fanRank: FanRank

    override fun FanUserItemBinding.bind() {
        ImageLoader.with(fanUserHead).load(fanRank.avatar)
            .apply(RequestOptions.placeholderOf(R.drawable.default_head).error(R.drawable.default_head))
            .into(fanUserHead)
        fanUserName.text = fanRank.name
        // The layout's other rank views are hidden, so only the numbered rank shows.
        fanUserAvatar.visibility = View.GONE
        fanUserRank.visibility = View.GONE
        fanUserRankNum.visibility = View.VISIBLE
        // Rank 7 shows "07"; rank 123 keeps all three digits.
        fanUserRankNum.text = String.format("%02d", fanRank.rank)
        val badge = when {
            fanRank.levelType != 3 -> 0
            fanRank.levelValue == 2 -> R.drawable.icon_user_level_month
            fanRank.levelValue == 4 -> R.drawable.ic_vip_inactive
            else -> 0
        }
        // A badge of 0 hides the view instead of loading an image.
        fanUserLevel.visibility = if (badge == 0) View.GONE else View.VISIBLE
        if (badge != 0) fanUserLevel.setImageResource(badge)
    }
}
