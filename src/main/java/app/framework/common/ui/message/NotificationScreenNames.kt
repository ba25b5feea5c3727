package app.framework.common.ui.message

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.bookstore.model.NotificationMessage
import app.framework.common.ui.home.SensorsAnalyticsViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import group.deny.app.analytics.AnalyticsTracker
import group.deny.highlight.HighlightParameter
import group.deny.highlight.HighlightPopup
import org.json.JSONObject

/** The notification screen's names for its controller's callbacks. */
fun NotificationController.setExpandListener(listener: (NotificationMessage) -> Unit) { expandListener = listener }

fun NotificationController.setReadAllListener(listener: () -> Unit) { readAllListener = listener }

fun NotificationController.setClickMessageListener(listener: (NotificationMessage) -> Unit) { clickMessageListener = listener }

fun NotificationController.setActionListener(listener: (NotificationMessage, View) -> Unit) { actionListener = listener }

fun NotificationController.setMessageItemVisibleChangeListener(listener: (NotificationMessage, Boolean) -> Unit) {
    messageItemVisibleChangeListener = listener
}

/** A message's menu pops up over the activity's content, beside the message's "more" button. */
fun HighlightPopup(activity: Activity): HighlightPopup =
    HighlightPopup(activity.findViewById<ViewGroup>(android.R.id.content))

var HighlightParameter.highLightView: View?
    get() = highlightView
    set(value) { highlightView = value }

var HighlightParameter.tipView: View?
    get() = tipsView
    set(value) { tipsView = value }

/** The popup lays its mask out when shown; nothing is to be done before. */
fun HighlightPopup.initialize() = this

fun HighlightPopup.prepareMask() = this

/** The popup's mask, whose colour the screen sets. */
class HighlightHost(private val popup: HighlightPopup) {
    val maskView: HighlightHost
        get() = this

    fun setBackgroundColor(color: Int) {
        popup.setBackgroundColor(color)
    }
}

val HighlightPopup.host: HighlightHost
    get() = HighlightHost(this)

private fun message(event: String, id: String, type: String, bookId: String?, hasImage: Boolean) =
    JSONObject().put("message_id", id).put("message_type", type).put("book_id", bookId ?: "").put("has_image", hasImage)
        .also { SensorsDataAPI.sharedInstance()?.track(event, it) }

/** A folded message was opened to its full text. */
fun AnalyticsTracker.msgExpand(id: String, type: String, bookId: String?, hasImage: Boolean) {
    message("message_expand", id, type, bookId, hasImage)
}

/** "Read all" on a kind with [unread] unread messages. */
fun AnalyticsTracker.msgAllRead(type: String, unread: Int) {
    SensorsDataAPI.sharedInstance()?.track("message_all_read", JSONObject().put("message_type", type).put("unread", unread))
}

fun AnalyticsTracker.msgSingleRead(id: String, type: String, bookId: String?, hasImage: Boolean, isFold: Boolean) {
    SensorsDataAPI.sharedInstance()?.track(
        "message_read",
        JSONObject().put("message_id", id).put("message_type", type).put("book_id", bookId ?: "")
            .put("has_image", hasImage).put("is_fold", isFold)
    )
}

fun AnalyticsTracker.msgClick(id: String, type: String, bookId: String?, hasImage: Boolean, isFold: Boolean) {
    SensorsDataAPI.sharedInstance()?.track(
        "message_click",
        JSONObject().put("message_id", id).put("message_type", type).put("book_id", bookId ?: "")
            .put("has_image", hasImage).put("is_fold", isFold)
    )
}

/** A message came into view ([visible]) or left it. */
fun SensorsAnalyticsViewModel.trackMessageExposure(
    visible: Boolean, id: String, type: String, bookId: String?, hasImage: Boolean, isFold: Boolean
) {
    if (visible) {
        SensorsDataAPI.sharedInstance()?.track(
            "message_exposure",
            JSONObject().put("message_id", id).put("message_type", type).put("book_id", bookId ?: "")
                .put("has_image", hasImage).put("is_fold", isFold)
        )
    }
}

/** Adds subscriptions that end with the fragment's view. */
fun app.framework.common.BaseFragment<*>.addDisposables(vararg disposables: io.reactivex.disposables.Disposable) {
    this.disposables.addAll(*disposables)
}
