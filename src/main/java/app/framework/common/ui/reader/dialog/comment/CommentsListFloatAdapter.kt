/*
 * Binds Comment rows for the float comment layout, and can refresh only the like counter when a
 * like changes. convert does the full bind: click targets, a chat-style arrow chosen by whether
 * the comment belongs to the current user, the avatar, the like counter and the text fields.
 * convertPayloads handles partial updates with payload 1 and rebuilds just the like icon, count
 * and color. Both paths share the two lazily loaded like drawables and use the same value rule.
 */
package app.framework.common.ui.reader.dialog.comment

import android.graphics.Color
import android.text.Html
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.comment.commentTime
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import de.hdodenhof.circleimageview.CircleImageView
import entity.Comment
import image.ImageLoader
import util.DensityUtil

class CommentsListFloatAdapter : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_comment_float_layout) {

    /**
     * Each drawable is loaded once per adapter on first use, then reused by every row. Its bounds
     * are set again each time it is attached.
     */
    private val voteLike by lazy {
        ContextCompat.getDrawable(mContext, R.drawable.ic_comment_liked)
    }

    private val voteUnLike by lazy {
        ContextCompat.getDrawable(mContext, R.drawable.ic_comment_unlike)
    }

    override fun convert(helper: BaseViewHolder, comment: Comment) {
        // The whole row and the comment bubble are registered as child-click targets, so the
        // adapter's child-click callback receives them.
        helper.addOnClickListener(R.id.comment_root)
        helper.addOnClickListener(R.id.comment_item_comment)

        helper.getView<CircleImageView>(R.id.comment_item_avatar)
                .run {
                    // Only one arrow is visible at a time: the left one for comments by other
                    // users, the right one when comment.userId equals the current user id.
                    helper.setBackgroundRes(R.id.comment_item_comment, R.drawable.bg_solid_2b2b2d_10)
                            .setGone(R.id.comment_item_left_arrow, comment.userId != RepositoryProvider.getUserId())
                            .setGone(R.id.comment_item_right_arrow, comment.userId == RepositoryProvider.getUserId())
                    ImageLoader.with(mContext)
                            .load(comment.avatar)
                            .apply(RequestOptions().placeholder(R.drawable.icon_default).error(R.drawable.icon_default))
                            .into(this)
                }
        // A liked comment always shows at least one like
        val value = if (comment.isLiked) comment.likeCount.coerceAtLeast(1) else comment.likeCount
        helper.getView<AppCompatTextView>(R.id.comment_item_like_num).run {
            val drawable = if (comment.isLiked) voteLike else voteUnLike
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
            this.setCompoundDrawables(drawable, null, null, null)
            this.compoundDrawablePadding = if (value <= 0) 0 else DensityUtil.dpToPx(2.0f).toInt()
        }

        // Multiplied by 1000L before formatting, so the stored time is taken as seconds.
        val time: String = commentTime(mContext, comment.time * 1000L)

        helper.setText(R.id.comment_item_name, comment.userName)
                .setText(R.id.comment_item_time, time)
                .addOnClickListener(R.id.comment_item_like_num)
                .addOnClickListener(R.id.comment_more)
                .setText(R.id.comment_item_content, Html.fromHtml(comment.content))
                .setText(R.id.comment_item_like_num, if (value <= 0) "" else value.toString())
                .setTextColor(R.id.comment_item_like_num, Color.parseColor(if (comment.isLiked) "#3265BB" else "#A3A1A6"))
    }

    /**
     * Runs for partial rebinds. Payload 1 updates only the like views, so the avatar and text are
     * not reloaded. Any other payload, and a null item, leaves the row unchanged.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: Comment?, payloads: MutableList<Any>) {
        for (payload in payloads) {
            if (payload is Int) {
                when (payload) {
                    1 -> {// like and un like
                        if (item != null) {
                            helper.getView<AppCompatTextView>(R.id.comment_item_like_num).run {
                                // Same rule as convert. For example, liked with likeCount 0 shows
                                // "1" in the liked color, and unliking with 0 clears the text and
                                // the padding.
                                val value = if (item.isLiked) item.likeCount.coerceAtLeast(1) else item.likeCount
                                val drawable = if (item.isLiked) voteLike else voteUnLike
                                if (drawable != null) {
                                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                }
                                this.setCompoundDrawables(drawable, null, null, null)
                                this.compoundDrawablePadding = if (value <= 0) 0 else DensityUtil.dpToPx(2.0f).toInt()
                                // Text and color are set here as well as in convert, so the
                                // counter matches what a full bind would show.
                                helper.setText(R.id.comment_item_like_num, if (value <= 0) "" else value.toString())
                                        .setTextColor(R.id.comment_item_like_num, Color.parseColor(if (item.isLiked) "#3265BB" else "#A3A1A6"))
                            }
                        }
                    }
                }
            }
        }
    }
}
