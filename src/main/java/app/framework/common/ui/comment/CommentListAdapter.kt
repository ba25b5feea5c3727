/*
 * Fills one comment row: avatar, like icon and count, name, time, top and author tags, and
 * foldable HTML content. When the comment has replies, the row also shows the first one. Clicks on
 * the like count and on the more button are registered as child clicks for the adapter's listener.
 */
package app.framework.common.ui.comment

import android.text.Html
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.framework.common.ui.bookdetail.FolderTextView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import entity.Comment
import image.ImageLoader
import util.DensityUtil

class CommentListAdapter :
    BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_book_detail_comment) {

    override fun convert(holder: BaseViewHolder, comment: Comment) {
        val itemView = holder.itemView
        val context = itemView.context

        val avatarView: ImageView = holder.getView(R.id.comment_item_avatar)
        ImageLoader.with(avatarView.context).load(comment.avatar)
            .apply(RequestOptions.placeholderOf(R.drawable.default_head).error(R.drawable.default_head))
            .into(avatarView)

        val likeView: AppCompatTextView = holder.getView(R.id.comment_item_like_num)
        val commentIsLiked = comment.isLiked()
        // A liked comment never shows fewer than one like; for example, liked with `likeCount` 0
        // displays 1.
        val commentLikeCount = comment.likeCount.let {
            if (commentIsLiked && it < 1) 1 else it
        }
        val likeDrawable = ContextCompat.getDrawable(
            mContext,
            if (comment.isLiked()) R.drawable.ic_comment_liked else R.drawable.ic_comment_unlike
        )?.apply {
            // `setCompoundDrawables` draws with the bounds already set, so without these bounds
            // the icon would not appear.
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        likeView.setCompoundDrawables(likeDrawable, null, null, null)
        // The 2dp gap between icon and text is used only when a count is shown; a count of 0 or
        // less shows empty text.
        likeView.compoundDrawablePadding = if (commentLikeCount > 0) DensityUtil.dp2px(2f).toInt() else 0
        // The like view stays selected while a vote is in flight (`isVoting`), as well as when the
        // comment is liked.
        likeView.isSelected = comment.isLiked() || comment.isVoting

        val userName = comment.userName.ifBlank {
            mContext.getString(R.string.app_default_user_name)
        }
        holder.setText(R.id.comment_item_name, userName)
            .setText(
                R.id.comment_item_time,
                commentTime(context, comment.time * 1000L)
            )
            .setGone(R.id.comment_item_top_tag, comment.topFlag == 1)
            .addOnClickListener(R.id.comment_item_like_num)
            .addOnClickListener(R.id.comment_more)
            .setText(
                R.id.comment_item_content,
                Html.fromHtml(comment.content)
            )
            .setText(
                R.id.comment_item_like_num,
                if (commentLikeCount <= 0) "" else commentLikeCount.toString()
            )
            .setGone(R.id.comment_item_author, comment.isAuthor)

        val getViewMore = holder.getView<FolderTextView>(R.id.comment_item_content)
        val tvAssign = holder.getView<ImageView>(R.id.book_detail_desc_arrow)

        // The arrow follows the fold state through `ArrowFoldListener`; `fold()` collapses
        // recycled rows again before `ContentLayoutListener` checks the laid-out content.
        getViewMore.setFoldListener(ArrowFoldListener(tvAssign))
        getViewMore.fold()

        getViewMore.viewTreeObserver.addOnGlobalLayoutListener(ContentLayoutListener(getViewMore, tvAssign))

        val replyList = comment.replies
        val hasReply = !replyList.isNullOrEmpty()
        // A null or empty reply list hides the reply block.
        holder.setGone(R.id.comment_item_replay, hasReply)
        if (hasReply) {
            // Only the first reply is shown, with a fixed author-reply label in place of a user
            // name.
            val reply = replyList!![0]
            holder.setText(
                R.id.comment_item_replay_user_name,
                mContext.getString(R.string.detail_comment_author_reply)
            )
                .setText(R.id.comment_item_replay_content, reply.content)
                .setText(
                    R.id.comment_item_replay_time,
                    commentTime(context, reply.time * 1000L)
                )
                .setGone(R.id.comment_item_replay_author_iv, reply.isAuthor)
        }
    }
}
