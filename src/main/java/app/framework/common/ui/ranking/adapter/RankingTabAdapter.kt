/*
 * Turns each ranking category into a left-hand tab row and styles the row at selectedPosition as
 * the chosen one. convert compares selectedPosition with the holder's bindingAdapterPosition. That
 * one test picks the text colour, background, icon URL, and placeholder or error colour. The first
 * row also gets a slightly larger top inset.
 */
package app.framework.common.ui.ranking.adapter

import image.ImageLoader
import util.DensityUtil
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import com.elritix.domain.model.RankingTab
import transition.ImageOptions

class RankingTabAdapter : BaseQuickAdapter<RankingTab, BaseViewHolder>(
    R.layout.ranking_item_left_tab, ArrayList()
) {
    /**
     * Adapter position of the highlighted tab, zero by default. Assigning it does not redraw rows
     * by itself, so rows already bound keep their old look until they are bound again.
     */
    var selectedPosition = 0
    override fun convert(helper: BaseViewHolder, item: RankingTab) {
        // Only the first row gets a 2dp top inset; every other row gets zero top padding.
        if (helper.bindingAdapterPosition == 0) {
            helper.itemView.setPadding(DensityUtil.dpToPx(4), DensityUtil.dpToPx(2), DensityUtil.dpToPx(4), DensityUtil.dpToPx(0))
        } else {
            helper.itemView.setPadding(DensityUtil.dpToPx(4), DensityUtil.dpToPx(0), DensityUtil.dpToPx(4), DensityUtil.dpToPx(0))
        }
        helper.setText(R.id.ranking_item_tab_tv, item.rankTypeTitle)
            .setTextColor(
                R.id.ranking_item_tab_tv,
                if (selectedPosition == helper.bindingAdapterPosition) ContextCompat.getColor(mContext, R.color.colorAccent) else ContextCompat.getColor(
                    mContext, R.color.color_A3A1A6)
            )
            .itemView
            .setBackgroundResource(if (selectedPosition == helper.bindingAdapterPosition) R.drawable.bg_solid_fff_left30 else R.color.color_F7F7FB)
        // Selected rows load the active icon over white; other rows load the plain icon over the
        // list background colour, used for both loading and failure.
        ImageLoader.with(mContext)
            .load(if (selectedPosition == helper.bindingAdapterPosition) item.iconUrlActive else item.iconUrl)
            .placeholder(if (selectedPosition == helper.bindingAdapterPosition) R.color.white else R.color.color_F7F7FB)
            .error(if (selectedPosition == helper.bindingAdapterPosition) R.color.white else R.color.color_F7F7FB)
            .apply(ImageOptions.centerCrop())
            .into(helper.getView<View>(R.id.ranking_item_tab_iv) as ImageView)
    }
}
