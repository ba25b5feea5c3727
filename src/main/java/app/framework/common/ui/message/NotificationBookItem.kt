/*
 * A FrameLayout row that shows a book-related NotificationMessage, bound the same way as the
 * activity row. The caller sets message and its flags, then calls bindMessage. bindMessage fills
 * the date header, title, description, unread hint and the book's cover, name, total views and
 * score. The show-more check is deferred through a post on the title and then on the description,
 * and messageMore is the button. The content area and the book area both hand the message to
 * listener.
 */
package app.framework.common.ui.message

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.bookstore.model.NotificationMessage
import app.binding.NotificationBookItemBinding
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import util.startOfDay
import image.ImageLoader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class NotificationBookItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_FLAG
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var message: NotificationMessage
    var listener: ((NotificationMessage) -> Unit)? = null
    var actionListener: ((NotificationMessage, View) -> Unit)? = null
    var expandListener: ((NotificationMessage) -> Unit)? = null
    @JvmField var visibleChangeListener: ((Boolean, NotificationMessage) -> Unit)? = null
    @JvmField var fullVisibleChangeListener: ((Boolean, NotificationMessage) -> Unit)? = null
    var sameDay = false
    private val binding by lazy {
        NotificationBookItemBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.notification_book_list_item, this, false)
                .also {
                    addView(it)
                })
    }
    /**
     * When false, show-more never appears and folded texts are not collapsed again on bind.
     */
    @JvmField var canExpand = true

    /**
     * Expands both texts, hides the tapped button, clears showMore and notifies expandListener
     * before reporting the click to analytics.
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
     * The button shows only when a text is ellipsized and expanding is allowed. The result is also
     * kept on the message.
     */
    private fun updateShowMoreVisibility() {
        var show = (binding.itemMessageTitle.isWarpEllipsed || binding.itemMessageDesc.isWarpEllipsed) && canExpand
        binding.messageMore.visibility = if (!show) GONE else VISIBLE
        message.showMore = show
    }

    /**
     * Posting on the description view reads the ellipsis flags after its pending layout. This can
     * also be called from outside the row.
     */
    fun postExpandCheck() {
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
                val now = System.currentTimeMillis().startOfDay()
                // createTime is in seconds. Times at or after now read "today", times within one
                // day before now read "yesterday", and older ones get a formatted date.
                if (now <= message.createTime * 1000L) {
                    binding.messageCreateTime.text = context.getString(R.string.message_today)
                } else if (now - DateUtils.DAY_IN_MILLIS <= message.createTime * 1000L) {
                    binding.messageCreateTime.text = context.getString(R.string.message_yesterday)
                } else {
                    val time = message.createTime * 1000L
                    // Dates in the current year are shown without the year
                    val format = SimpleDateFormat(with(Calendar.getInstance()) {
                        timeInMillis = time
                        val year = get(Calendar.YEAR)
                        timeInMillis = System.currentTimeMillis()
                        context.getString(if (year == get(Calendar.YEAR)) R.string.date_format_month_day else R.string.date_format)
                    }, Locale.getDefault())
                    val timeStamp = with(Calendar.getInstance()) {
                        timeInMillis = time
                        format.format(this.time)
                    }
                    binding.messageCreateTime.text = timeStamp
                }
            }
        }
        binding.itemMessageDesc.text = message.desc
        binding.itemMessageDesc.visibility = if (message.desc.isNotEmpty()) VISIBLE else GONE

        binding.itemMessageTitle.text = message.title

        // readStatus 0 shows the hint; any other value hides it.
        binding.itemMessageHint.visibility = if (message.readStatus == 0) VISIBLE else GONE

        // A row bound again after being expanded starts collapsed if its texts report being
        // folded.
        if (canExpand) {

            if (binding.itemMessageTitle.mIsFold) {
                binding.itemMessageTitle.isExpand = false
            }

            if (binding.itemMessageDesc.mIsFold) {
                binding.itemMessageDesc.isExpand = false
            }
        }

        // The nested posts delay the ellipsis check until the new texts are measured.
        binding.itemMessageTitle.post {
            postExpandCheck()
        }

        // The book's views are written only when message.book is non-null.
        message.book?.apply {
             // The cover URL may be null. The banner placeholder shows while loading and the big
             // book cover on error.
             ImageLoader.with(context)
                .load(cover?.url)
                .placeholder(R.drawable.ic_banner_placeholder)
                .error(R.drawable.placeholder_big_book_cover)
                .into(binding.bookCover)
            binding.bookName.text = name
            val score = this.score
            binding.tvTotalPv.apply {
               val count = totalPv
                // totalPv is a string and is hidden only when it equals "0".
                visibility = if (count != "0") VISIBLE else GONE
                text = count
            }
            binding.bookScore.apply {
                // A score of 0 or less hides the view; otherwise it shows one decimal, so 8 reads
                // "8.0".
                visibility = if (score > 0) VISIBLE else GONE
                text = "%.1f".format(score)
            }
        }

        binding.itemMessageContent.setOnClickListener { listener?.invoke(message) }
        // Tapping the book area behaves exactly like tapping the message content.
        binding.bookLayout.setOnClickListener {
            listener?.invoke(message)
        }
        binding.messageMore.setOnClickListener {
            onShowMoreClick(it)
        }
        binding.itemMessageTitle.isDisableTouche = true
        binding.itemMessageDesc.isDisableTouche = true
    }

    fun setVisibleChangeListener(listener: ((Boolean, NotificationMessage) -> Unit)?) {
        visibleChangeListener = listener
    }

    fun setFullVisibleChangeListener(listener: ((Boolean, NotificationMessage) -> Unit)?) {
        fullVisibleChangeListener = listener
    }

    companion object {
        private const val DEFAULT_FLAG = 0

        /** The item's "show more" click, handed on by ActivityCenterClickListener (13). */
        fun handleClick(item: NotificationBookItem, v: View?) = item.onShowMoreClick(v!!)
    }
}
