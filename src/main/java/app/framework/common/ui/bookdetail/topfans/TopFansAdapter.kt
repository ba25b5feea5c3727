/*
 * Binds one fan-ranking row per FanRank by loading the avatar, setting the name, choosing a badge
 * style from the rank and choosing a level icon from levelType and levelValue. Ranks 1 to 3 get
 * image badges, and higher ranks get a zero-padded number.
 */
package app.framework.common.ui.bookdetail.topfans

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import image.ImageLoader
import app.bookstore.model.FanRank

class TopFansAdapter: BaseQuickAdapter<FanRank, BaseViewHolder>(R.layout.item_fan_ranks){

    override fun convert(holder: BaseViewHolder, item: FanRank) {
        // The same drawable serves as both placeholder and error image, so a failed avatar load
        // looks the same as one still loading.
        ImageLoader.with(mContext)
            .load(item.avatar)
            .apply(RequestOptions.placeholderOf(2131231650).error(2131231650))
            .into(holder.getView<ImageView>(R.id.fan_user_head))
        holder.setText(R.id.fan_user_name, item.name)

        val rank = item.rank
        // Every rank of 3 or below, including 0 or a negative value, takes the image-badge branch;
        // only ranks above 3 show the text number.
        val isLargeThanThree = rank > 3
        holder.setVisible(R.id.fan_user_rank, !isLargeThanThree)
        holder.setVisible(R.id.fan_user_rank_num, isLargeThanThree)
        if (!isLargeThanThree) {
            holder.setVisible(R.id.fan_user_avatar, true)
            holder.setVisible(R.id.fan_user_rank_num, false)
            holder.setVisible(R.id.fan_user_rank, true)

            // Only ranks 1 and 2 have their own drawable; else covers rank 3 and any rank below 1.
            val avatarImageResId = when(rank){
                1 -> 2131231213
                2 -> 2131231215
                else -> 2131231214
            }
            holder.setImageResource(R.id.fan_user_avatar,avatarImageResId)

            val rankImageResId = when (rank) {
                1 -> 2131231630
                2 -> 2131231632
                else -> 2131231631
            }
            holder.setImageResource(R.id.fan_user_rank, rankImageResId)
        } else {
            holder.setVisible(R.id.fan_user_avatar, false)
            holder.setVisible(R.id.fan_user_rank_num, true)
            holder.setVisible(R.id.fan_user_rank, false)

            // Pads to at least two digits, so rank 4 shows "04", rank 12 shows "12" and rank 105
            // shows "105".
            val rankNum = String.format("%02d",rank)
            holder.setText(R.id.fan_user_rank_num, rankNum)
        }

        // The level icon appears only for levelType 3 with levelValue 2 or 4. Every other
        // combination hides it explicitly, since a recycled row would otherwise keep the previous
        // fan's icon.
        if (item.levelType == 3) {
            when (item.levelValue) {
                2 -> {
                    holder.setVisible(R.id.fan_user_level, true)
                    holder.setImageResource(R.id.fan_user_level, R.drawable.icon_user_level_month)
                }
                4-> {
                    holder.setVisible(R.id.fan_user_level, true)
                    holder.setImageResource(R.id.fan_user_level, R.drawable.ic_vip_inactive)
                }
                else -> {
                    holder.setVisible(R.id.fan_user_level, false)
                }
            }
        } else {
            holder.setVisible(R.id.fan_user_level, false)
        }
    }
}
