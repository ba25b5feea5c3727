package app.framework.common.ui.message

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.MessageTitleBinding
import com.novelwolf.app.R

/**
 * The top of a notification list: the kind's title and, while some message is unread, "read all",
 * which runs [d] (ActivityCenterClickListener case 14 does the same).
 */
class NotificationTopItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Marks every message of the list read. */
    var d: (() -> Unit)? = null

    private val binding = MessageTitleBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.message_title, this, false).also { addView(it) }
    )

    /** Shows the title of [type] (NotificationFragment's kinds: 1 system, 3 comments, 4 follows, 5 writer). */
    fun bindData(type: Int, showReadAll: Boolean) {
        binding.messageTitle.setText(
            when (type) {
                1 -> R.string.notification_head_system
                3 -> R.string.notification_head_comment
                4 -> R.string.notification_head_follow
                5 -> R.string.notification_head_writer
                else -> R.string.message_list_title
            }
        )
        binding.readAllMessage.visibility = if (showReadAll) View.VISIBLE else View.GONE
        binding.readAllMessage.setOnClickListener { d?.invoke() }
    }
}
