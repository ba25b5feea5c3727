/*
 * Draws one plain notification row from a NotificationMessage and routes its taps. The owner sets
 * message, sameDay and the callbacks, then calls refresh. refresh fills the layout, sends a tap on
 * the content to listener and sends the "more" button to actionListener.
 */
package app.framework.common.ui.message

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.MessageItemBinding
import app.bookstore.model.NotificationMessage
import com.novelwolf.app.R
import util.startOfDay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A plain notification row: its day (unless the row above has the same day), title, text, an
 * unread mark, and a "more" button for the message's menu.
 */
class NotificationItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    lateinit var message: NotificationMessage
    var listener: ((NotificationMessage) -> Unit)? = null
    var actionListener: ((NotificationMessage, View) -> Unit)? = null
    @JvmField var visibleChangeListener: ((Boolean, NotificationMessage) -> Unit)? = null
    @JvmField var fullVisibleChangeListener: ((Boolean, NotificationMessage) -> Unit)? = null
    var sameDay = false

    /**
     * The layout is inflated and added as a child on first use, which is the first refresh.
     */
    private val binding by lazy {
        MessageItemBinding.bind(LayoutInflater.from(context).inflate(R.layout.message_item, this, false).also { addView(it) })
    }

    fun setVisibleChangeListener(listener: ((Boolean, NotificationMessage) -> Unit)?) {
        visibleChangeListener = listener
    }

    fun setFullVisibleChangeListener(listener: ((Boolean, NotificationMessage) -> Unit)?) {
        fullVisibleChangeListener = listener
    }

    /** Shows [message] (createTime in seconds). */
    fun refresh() {
        binding.messageCreateTime.visibility = if (sameDay) GONE else VISIBLE
        // Multiplying by a Long widens the seconds before the product is taken, so the result
        // cannot overflow an Int.
        val time = message.createTime * 1000L
        val today = System.currentTimeMillis().startOfDay()
        // today is the start of the current day. A time at or after it reads "today", a time in
        // the 24 hours before it reads "yesterday", and anything older uses the localized date
        // pattern; a message one hour before today's start falls in the second branch.
        binding.messageCreateTime.text = when {
            time >= today -> context.getString(R.string.message_today)
            time >= today - DateUtils.DAY_IN_MILLIS -> context.getString(R.string.message_yesterday)
            else -> SimpleDateFormat(context.getString(R.string.date_format), Locale.getDefault()).format(Date(time))
        }
        binding.itemMessageTitle.text = message.title
        binding.itemMessageDesc.text = message.desc
        binding.itemMessageDesc.visibility = if (message.desc.isNotEmpty()) VISIBLE else GONE
        // A readStatus of 0 marks the message as unread and shows the hint.
        binding.itemMessageHint.visibility = if (message.readStatus == 0) VISIBLE else GONE
        // The listeners are set again on each refresh and read message only when tapped, so they
        // act on the last message shown.
        binding.content.setOnClickListener { onItemClick() }
        binding.actionMore.setOnClickListener { actionListener?.invoke(message, it) }
    }

    fun onItemClick() {
        listener?.invoke(message)
    }
}
