/*
 * Binds one Comment into each row of the comment list: it loads the avatar, builds the like
 * counter with its icon, fills name, time, content and tag views, and picks the level badges.
 * Click listeners go on the like counter and the more button for the adapter's child-click
 * callback. The like value is computed once and drives the icon padding and the counter text.
 */
package app.framework.common.ui.reader.dialog.comment

import android.text.Html
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.framework.common.ui.comment.commentTime
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import de.hdodenhof.circleimageview.CircleImageView
import entity.Comment
import image.ImageLoader
import util.DensityUtil

class CommentsListAdapter : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_comment_layout) {
    override fun convert(helper: BaseViewHolder, comment: Comment) {
        helper.getView<CircleImageView>(R.id.comment_item_avatar)
                .run {
                    ImageLoader.with(mContext)
                            .load(comment.avatar)
                            .apply(RequestOptions().placeholder(R.drawable.icon_default).error(R.drawable.icon_default))
                            .into(this)
                }

        // A liked comment always shows at least one like
        val value = if (comment.isLiked) comment.likeCount.coerceAtLeast(1) else comment.likeCount
        // Example: liked with likeCount 0 gives value 1, so the counter reads "1"; not liked with
        // 0 gives an empty counter and zero padding, leaving only the icon.
        helper.getView<AppCompatTextView>(R.id.comment_item_like_num).run {
            val drawable = ContextCompat.getDrawable(mContext, if (comment.isLiked) R.drawable.ic_comment_liked else R.drawable.ic_comment_unlike)
            if (drawable != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so without this the
                // icon would have empty bounds and not appear.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
            this.setCompoundDrawables(drawable, null, null, null)
            this.compoundDrawablePadding = if (value <= 0) 0 else DensityUtil.dpToPx(2.0f).toInt()
            // Selected state follows the like, so selector-based styling on the counter can change
            // with it.
            this.isSelected = comment.isLiked
        }

        // In BaseViewHolder, setGone(id, true) makes the view VISIBLE and false makes it GONE, so
        // the top tag shows only when isTop == 1. The time is multiplied by 1000L before
        // formatting, so the stored value is taken as seconds.
        helper.setText(R.id.comment_item_name, comment.userName)
                .setText(R.id.comment_item_time, commentTime(mContext, comment.time * 1000L))
                .addOnClickListener(R.id.comment_item_like_num)
                .addOnClickListener(R.id.comment_more)
                .setGone(R.id.comment_item_top_tag, comment.isTop == 1)
                .setText(R.id.comment_item_content, Html.fromHtml(comment.content))
                .setText(R.id.comment_item_like_num, if (value <= 0) "" else value.toString())
                .setGone(R.id.comment_item_author, comment.isAuthor)

        // Badges appear only for levelType 3 with level 2 or 4, and each of these levels uses its
        // own pair of drawables.
        if (comment.levelType == 3) {
            when (comment.level) {
                2 -> {
                    helper.setVisible(R.id.comment_item_avatar_level, true)
                            .setGone(R.id.user_level_iv,true)
                            .setImageResource(R.id.comment_item_avatar_level, R.drawable.ic_comment_avatar_lv_month)
                            .setImageResource(R.id.user_level_iv, R.drawable.icon_user_level_month)
                }
                4 -> {
                    helper.setVisible(R.id.comment_item_avatar_level, true)
                            .setGone(R.id.user_level_iv,true)
                            .setImageResource(R.id.comment_item_avatar_level, R.drawable.ic_comment_avatar_vip)
                            .setImageResource(R.id.user_level_iv, R.drawable.ic_vip_inactive)
                }
                else -> {
                    // Rows are recycled, so every path must reset both badges. Otherwise a reused
                    // row would keep a badge from an earlier comment.
                    helper.setVisible(R.id.comment_item_avatar_level, false)
                            .setGone(R.id.user_level_iv,false)
                }
            }
        } else {
            helper.setVisible(R.id.comment_item_avatar_level, false)
                    .setGone(R.id.user_level_iv,false)
        }
    }
}
