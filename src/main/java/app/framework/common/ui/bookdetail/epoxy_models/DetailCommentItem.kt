/*
 * Epoxy view item for one book comment: avatar, name, time, HTML content, like count with icon,
 * top and author badges, and the author's first reply. The like count and the like container both
 * call listener with the comment, passing code 0 and 1 respectively so the caller can tell them
 * apart. The content is a folding text view whose arrow visibility is decided by a one-shot global
 * layout listener.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.framework.common.ui.comment.commentTime
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.bumptech.glide.request.RequestOptions
import com.novelwolf.app.R
import app.binding.DetailCommentItemBinding
import entity.Comment
import image.ImageLoader
import util.DensityUtil

@SuppressLint("NonConstantResourceId")
class DetailCommentItem : FrameLayout {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @AfterPropsSet
    fun bindData() {
        binding.also {
            // The default avatar shows while loading and on a failed load.
            ImageLoader.with(it.avatar).load(comment.avatar)
                .apply(RequestOptions().error(R.drawable.comment_default_avatar).placeholder(R.drawable.comment_default_avatar))
                .into(it.avatar)
        }
        var likeCount = comment.likeCount
        // A liked comment shows at least 1, so liked with likeCount 0 displays "1" and the count
        // never contradicts the liked icon.
        if (comment.isLiked() && likeCount < 1) {
            likeCount = 1
        }
        val drawable = ContextCompat.getDrawable(context, if (comment.isLiked()) R.drawable.ic_comment_liked else R.drawable.ic_comment_unlike)
        // setCompoundDrawables draws nothing for a drawable without bounds, so the drawable's
        // minimum size is applied first.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.likeCount.setCompoundDrawables(drawable, null, null, null)
        // No icon-to-text gap when the count text is empty.
        binding.likeCount.compoundDrawablePadding = if (likeCount <= 0) 0 else DensityUtil.dpToPx(2f).toInt()
        binding.likeCount.isSelected = comment.isLiked() || comment.voted
        binding.nickname.text = if (comment.userName.isNotBlank()) comment.userName else context.getString(R.string.app_default_user_name)
        // The time is multiplied by 1000L to turn seconds into milliseconds, and the Long factor
        // makes the product a Long.
        binding.time.text = commentTime(context, comment.time * 1000L)
        binding.content.text = Html.fromHtml(comment.content)
        // A zero or negative count shows no number, just the icon.
        binding.likeCount.text = if (likeCount <= 0) "" else likeCount.toString()
        binding.commentItemTopTag.isVisible = comment.topFlag == 1
        binding.commentItemAuthor.isVisible = comment.isAuthor
        // The reply block is hidden when replies is null or empty; otherwise only the first reply
        // fills it.
        binding.commentItemReplay.isGone = comment.replies.isNullOrEmpty()
        binding.likeCount.setOnClickListener {
            listener?.invoke(it,comment,0)
        }
        binding.likeContainer.setOnClickListener {
            listener?.invoke(it,comment,1)
        }
        if (comment.replies.isNullOrEmpty().not()) {
            val replies = comment.replies
            if (!replies.isNullOrEmpty()) {
                val reply = replies[0]
                binding.replyTitle.text = context.getString(R.string.detail_comment_author_reply)
                binding.replyContent.text = reply.content
                binding.replyTime.text = commentTime(context, reply.time * 1000L)
                binding.commentItemReplayAuthorIv.isVisible = reply.isAuthor
            }
        }
        binding.content.setFoldListener {
            binding.bookDetailDescArrow.isSelected = it
        }
        // Each bind adds a new listener, and a listener removes itself only once the content has
        // more than 0 lines, so it keeps firing until the text is laid out; the arrow then shows
        // only for more than 3 lines.
        binding.content.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val lineCount = binding.content.lineCount
                if (binding.content.lineCount > 0) {
                    binding.also {
                        it.bookDetailDescArrow.isGone = binding.content.lineCount <= 3
                    }
                    binding.content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * Inflated unattached and added to this frame once, on first access.
     */
    private val binding by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_comment, this, false)
        addView(view)
        DetailCommentItemBinding.bind(view)
    }

    @ModelProp
    lateinit var comment: Comment

    @CallbackProp
    var listener: ((View, Comment, Int) -> Unit)? = null

    /**
     * Set by Epoxy but not read by bindData.
     */
    @ModelProp
    var index: Int = DEFAULT_INDEX

    @JvmOverloads
    constructor(context: Context) : super(context, null, 0)
}
