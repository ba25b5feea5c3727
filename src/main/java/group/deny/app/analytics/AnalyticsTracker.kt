package group.deny.app.analytics

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * The app's analytics events, sent through the Sensors Data API.
 */
object AnalyticsTracker {

    val sensorsDataAPI: SensorsDataAPI?
        get() = SensorsDataAPI.sharedInstance()

    /** A signed-in user's id becomes the analytics identity of the events that follow. */
    fun trackUser(userId: Int) {
        sensorsDataAPI?.login(userId.toString())
        sensorsDataAPI?.profileSet(JSONObject().apply { put("user_id", userId) })
    }

    /**
     * A coin pack was tapped on a payment screen: its coins, price (in the currency's units), bonus,
     * product id, position, the page and pay channel it was tapped on, and the event it belongs to.
     */
    fun logProductClick(
        coins: Int,
        price: Float,
        bonus: Int,
        productId: String?,
        position: String,
        sourcePage: String,
        channel: String,
        eventId: String?,
        eventType: String?,
        bookId: String?
    ) {
        sensorsDataAPI?.track("product_click", JSONObject().apply {
            put("coins", coins)
            put("price", price.toDouble())
            put("bonus", bonus)
            put("product_id", productId)
            put("position", position)
            put("source_page", sourcePage)
            put("channel", channel)
            put("event_id", eventId)
            put("event_type", eventType)
            put("book_id", bookId)
        })
    }

    /** An activity banner was opened: its id, position, event and group. */
    fun logBannerClick(id: String, position: String, eventId: Int, groupId: String) {
        sensorsDataAPI?.track("banner_click", JSONObject().apply {
            put("id", id)
            put("position", position)
            put("event_id", eventId)
            put("group_id", groupId)
        })
    }

    /** The book [bookId] was added to (or removed from) the library while reading [chapterId], from [position]. */
    fun trackLibraryAction(bookId: String, chapterId: String, added: Boolean, position: String) {
        sensorsDataAPI?.track("library_action", JSONObject().apply {
            put("book_id", bookId)
            put("chapter_id", chapterId)
            put("is_add", added)
            put("position", position)
        })
    }

    /** The user [userId] signed in. */
    fun trackLogin(userId: Int) {
        sensorsDataAPI?.track("login", JSONObject().put("user_id", userId))
    }

    /** A sign-in through another service ([loginType]) succeeded. */
    fun trackThirdPartyLogin(loginType: String) {
        sensorsDataAPI?.track("third_party_login", JSONObject().put("login_type", loginType))
    }

    /** A sign-in of [loginType] from [pageOrigin] ended: succeeded, or failed for [failReason]. */
    fun trackLoginResult(loginType: String, pageOrigin: String, isSuccess: Boolean, failReason: String?) {
        sensorsDataAPI?.track("login_result", JSONObject().apply {
            put("login_type", loginType)
            put("page_origin", pageOrigin)
            put("is_success", isSuccess)
            put("fail_reason", failReason)
        })
    }

    val sensorsApi: SensorsDataAPI?
        get() = sensorsDataAPI
}
