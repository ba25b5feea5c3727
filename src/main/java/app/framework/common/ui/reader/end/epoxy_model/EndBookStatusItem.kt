/*
 * A plain FrameLayout, not an Epoxy model, that shows whether a book is finished or ongoing and,
 * for original books, an author follow control. Callers must set lastPageBookInfo and book before
 * calling updateStatus, which reads both lateinit fields. The layout is inflated and attached the
 * first time binding is used.
 */
package app.framework.common.ui.reader.end.epoxy_model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.EndBookStatusBinding
import com.novelwolf.app.R
import app.bookstore.model.Book
import app.bookstore.model.LastPageBookInfo

class EndBookStatusItem(context: Context) : FrameLayout(context, null, 0) {
    lateinit var lastPageBookInfo: LastPageBookInfo

    lateinit var book: Book

    var listener: (() -> Unit)? = null

    private val binding by lazy {
        // With attachToRoot set to false, inflate returns the layout's own root, which bind needs,
        // and addView then attaches that root once.
        LayoutInflater.from(context).inflate(R.layout.end_book_status_layout, this, false).also {
            addView(it)
        }.let {
            EndBookStatusBinding.bind(it)
        }
    }

    fun updateStatus() {
        // status 2 marks a finished book
        binding.statusText.text = if (book.status == 2) {
            context.getString(R.string.status_text_finished)
        } else {
            context.getString(R.string.status_text_to_be_continue)
        }

        binding.statusDesc.text = if (book.status == 2) {
            context.getString(R.string.status_text_finished_desc)
        } else {
            context.getString(R.string.status_text_to_be_continue_desc)
        }

        // Only when isOriginalBook equals 1 is the follow control made visible and wired up. A
        // followStatus of 1 picks the followed icon and text.
        if (lastPageBookInfo.isOriginalBook == 1) {
            binding.authorFollow.visibility = View.VISIBLE
            binding.authorFollowIcon.setImageResource(
                if (lastPageBookInfo.followStatus == 1) R.drawable.ic_end_book_followed
                else R.drawable.ic_end_book_follow
            )

            binding.authorFollowText.text = if (lastPageBookInfo.followStatus == 1) {
                context.getString(R.string.profile_followed)
            } else {
                context.getString(R.string.profile_follow)
            }

            binding.authorFollow.setOnClickListener {
                listener?.invoke()
            }
        }
    }

    companion object {
        const val DEFAULT_STATUS = 0
    }
}
