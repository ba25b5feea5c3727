/*
 * A FrameLayout row that shows one activity-style NotificationMessage. The caller sets message,
 * sameDay, canExpand and the listeners, then calls bindMessage. bindMessage fills the date header,
 * title, description, event time, unread hint and image, and wires the clicks. Whether "show more"
 * appears is decided later, once the texts are laid out: a post on the title queues a post on the
 * description, which runs updateShowMoreVisibility and writes the answer back into
 * message.showMore. Tapping the button expands both texts, hides the button, clears showMore and
 * notifies expandListener.
 */
package app.framework.common.ui.message

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.binding.NotificationActiveItemBinding
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.bookstore.model.NotificationMessage
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import util.startOfDay
import image.ImageLoader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class NotificationActiveItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_FLAG
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * message must be assigned before bindMessage or any show-more path runs, or reading the
     * lateinit throws.
     */
    lateinit var message: NotificationMessage
    var listener: ((NotificationMessage) -> Unit)? = null
    var actionListener: ((NotificationMessage, View) -> Unit)? = null
    var expandListener: ((NotificationMessage) -> Unit)? = null
    var visibleChangeListener: ((Boolean, NotificationMessage) -> Unit)? = null
    var fullVisibleChangeListener: ((Boolean, NotificationMessage) -> Unit)? = null
    /**
     * When true the date header is hidden; the caller decides this before binding.
     */
    var sameDay = false
    /**
     * The first access inflates the row without attaching it and then adds it once as the only
     * child, so every later access reuses the same views.
     */
    private val binding by lazy {
        NotificationActiveItemBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.notification_active_list_item, this, false)
                .also {
                    addView(it)
                })
    }
    /**
     * When false, show-more never appears and folded texts are not collapsed again on bind.
     */
    var canExpand = true

    /**
     * Expands both texts and removes the tapped button. It sets showMore to false so the stored
     * state matches the expanded view, then notifies expandListener and reports the click to the
     * analytics helper.
     */
    private fun onShowMoreClick(v: View) {
        binding.itemMessageTitle.isExpand = true
        binding.itemMessageDesc.isExpand = true
        v.visibility = GONE
        message.showMore = false
        expandListener?.invoke(message)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The button shows only if the title or the description is ellipsized and expanding is
     * allowed. The result is stored on the message as well as applied to the view.
     */
    private fun updateShowMoreVisibility() {
        var show = (binding.itemMessageTitle.isWarpEllipsed || binding.itemMessageDesc.isWarpEllipsed) && canExpand
        binding.showMore.visibility = if (!show) GONE else VISIBLE
        message.showMore = show
    }

    /**
     * Queued on the description view so the ellipsis flags are read after its pending layout.
     */
    private fun postExpandCheck() {
        binding.itemMessageDesc.post {
            updateShowMoreVisibility()
        }
    }

    fun bindMessage() {
        binding.messageCreateTime.apply {
            if (sameDay) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // createTime is in seconds, hence the multiplication by 1000. For example, with
                // now = 86,400,000 ms and createTime = 50,000 s (50,000,000 ms), the first test
                // fails but the value is at least now minus one day, which is 0, so the header
                // reads "yesterday"; anything older is formatted with date_format.
                val now = System.currentTimeMillis().startOfDay()
                if (now <= message.createTime * 1000L) {
                    binding.messageCreateTime.text = context.getString(R.string.message_today)
                } else if (now - DateUtils.DAY_IN_MILLIS <= message.createTime * 1000L) {
                    binding.messageCreateTime.text = context.getString(R.string.message_yesterday)
                } else {
                    val time = message.createTime * 1000L
                    val format = SimpleDateFormat(
                        context.getString(R.string.date_format),
                        Locale.getDefault()
                    )
                    val timeStamp = with(Calendar.getInstance()) {
                        timeInMillis = time
                        format.format(this.time)
                    }
                    binding.messageCreateTime.text = timeStamp
                }
            }
        }
        binding.itemMessageDesc.text = message.desc
        // An empty description hides its view entirely.
        binding.itemMessageDesc.visibility = if (message.desc.isNotEmpty()) VISIBLE else GONE

        binding.itemMessageTitle.text = message.title

        binding.itemMessageTimeStamp.apply {
            // Only type 2 messages with a positive eventTime show the event time. It is converted
            // from seconds and formatted to the minute inside the actcenter_ongoing_time text.
            if (message.type == 2 && message.eventTime > 0) {
                visibility = VISIBLE
                val time = message.eventTime * 1000L
                val format = SimpleDateFormat(
                    context.getString(R.string.datetime_format_minute), Locale.getDefault()
                )
                val timeStamp = with(Calendar.getInstance()) {
                    timeInMillis = time
                    format.format(this.time)
                }
                text = context.getString(R.string.actcenter_ongoing_time, timeStamp)
            } else {
                visibility = GONE
            }
        }

        // readStatus 0 shows the hint; any other value hides it.
        binding.itemMessageHint.visibility = if (message.readStatus == 0) VISIBLE else GONE

        // The top row is shown only if one of its two children is visible, so this must follow
        // both of the assignments above.
        binding.messageTop.visibility = if (binding.itemMessageTimeStamp.isVisible || binding.itemMessageHint.isVisible) View.VISIBLE else View.GONE

        // A view bound again after being expanded starts collapsed, provided the text reports
        // itself as folded.
        if (canExpand) {
            if (binding.itemMessageTitle.mIsFold) {
                binding.itemMessageTitle.isExpand = false
            }
            if (binding.itemMessageDesc.mIsFold) {
                binding.itemMessageDesc.isExpand = false
            }
        }
        // Two nested posts, title then description, delay the ellipsis check until the newly set
        // texts have been measured.
        binding.itemMessageTitle.post {
            postExpandCheck()
        }
        // The banner placeholder is used both while loading and on error.
        ImageLoader.with(context).load(message.imageUrl).placeholder(R.drawable.banner_placeholder).error(R.drawable.banner_placeholder).into(binding.itemMessageImage)
        binding.itemMessageContent.setOnClickListener { listener?.invoke(message) }
        // The action area opens the message's menu (read, details, delete) through the first commit's ClickDispatchListener 12.
        binding.itemMessageAction.setOnClickListener(ClickDispatchListener(this, 12))
        binding.showMore.setOnClickListener {
            onShowMoreClick(it)
        }
        binding.itemMessageTitle.isDisableTouche = true
        binding.itemMessageDesc.isDisableTouche = true
    }

    companion object {
        private const val DEFAULT_FLAG = 0

        /** The show-more button tapped through the shared click dispatcher. */
        @JvmStatic
        fun onShowMoreClick(item: NotificationActiveItem, v: View) = item.onShowMoreClick(v)

        /** The show-more check run through the shared deferred action. */
        @JvmStatic
        fun updateShowMoreVisibility(item: NotificationActiveItem) = item.updateShowMoreVisibility()
    }
}
