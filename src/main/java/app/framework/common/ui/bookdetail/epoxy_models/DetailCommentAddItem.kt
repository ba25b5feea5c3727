/*
 * Epoxy view item that sums up a book's rating: it formats the score or shows a no-score message,
 * picks a message for the comment count, and passes clicks on "all comments" to listener. Both
 * score branches set text size, typeface and the unit label's visibility, so a recycled view keeps
 * no styling from an earlier score.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isGone
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.novelwolf.app.R
import app.binding.BookDetailCommentBinding
import app.bookstore.model.BookDetailScoreInfo

@SuppressLint("NonConstantResourceId")
class DetailCommentAddItem : FrameLayout {

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    @AfterPropsSet
    fun bindData() {
        // Only a score above zero is shown as a number; zero or a negative score counts as
        // unrated.
        if (bookDetailScoreInfo.score > 0f) {
            binding.also {
                // The unit label shows only when it has text, which brings it back after an
                // unrated bind hid it.
                it.bookScoreUnit.isGone = it.bookScoreUnit.text.isEmpty()
                // One decimal place, for example 8.46 becomes "8.5"; the default locale chooses
                // the decimal separator.
                it.bookScore.text = "%.1f".format(bookDetailScoreInfo.score)
                it.bookScore.textSize = 22f//设置分数文字大小
                it.bookScore.typeface = Typeface.DEFAULT_BOLD
            }

        } else {
            binding.also {
                it.bookScore.text = context.resources.getString(R.string.detail_no_score)
                it.bookScoreUnit.visibility = View.GONE
                // A no-score message longer than 14 characters shrinks to 16sp, so long
                // translations still fit.
                it.bookScore.textSize = if (it.bookScore.text.length > 14) 16f else 18f//设置分数为默认文字大小
                it.bookScore.typeface = Typeface.DEFAULT
            }

        }
        //设置评论数
        binding.peoples.text = when {
            // Count 0 or less shows no-comments, 1 to 49 shows a fixed string with no number, and
            // 50 or more inserts the count, so 120 gives the string formatted with "120".
            bookDetailScoreInfo.commentCount <= 0 -> {
                context.resources.getString(R.string.detail_no_comments)
            }
            bookDetailScoreInfo.commentCount < 50 -> {
                context.resources.getString(R.string.detail_commentnum_less50)
            }
            else -> {
                // The count is passed as a String, so the resource's placeholder must accept a
                // string argument.
                context.resources.getString(R.string.detail_commentnum_info).format(bookDetailScoreInfo.commentCount.toString())
            }
        }
        binding.allComments.setOnClickListener {
            this.listener?.invoke()
        }
    }

    @ModelProp
    lateinit var bookDetailScoreInfo: BookDetailScoreInfo

    @CallbackProp
    var listener: (() -> Unit)? = null

    private val binding by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.detail_add_a_comment, this, false)
        addView(view)
        BookDetailCommentBinding.bind(view)
    }


    @JvmOverloads
    constructor(
        context: Context
    ) : super(context, null, 0)
}
