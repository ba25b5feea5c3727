/*
 * Routes every click on a Home Page item to a URL, the book detail page or a tag list, choosing
 * the branch by an integer model type, and logs analytics for the click. Most branches open the
 * clicked data through a new UrlRouter. When the router reports that the URL was not opened, they
 * start LoginActivity with source_page "home" instead. The book branch fills RecommendCache before
 * it starts BookDetailActivity, so an entry exists under the key that the detail page is given.
 * Types with no branch are ignored, and data of an unexpected class skips navigation.
 */
package app.framework.common.ui.home

import android.content.Intent

import androidx.core.os.bundleOf

import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.bookdetail.RecommendCache
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.home.tag.TagBookListActivity
import app.framework.common.ui.login.LoginActivity

import com.elritix.domain.model.ActOperation

import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.bannerClick
import group.deny.app.analytics.bookStoreRecommendClick
import group.deny.app.analytics.channelClickGA
import group.deny.app.analytics.guessTagClick
import group.deny.app.analytics.skipToOtherPage
import group.deny.app.analytics.tagClick

import app.bookstore.model.Book
import app.bookstore.model.BookDetailTopBook
import app.bookstore.model.BookDetailViewPagerInfo
import app.bookstore.model.Banner as StoreBanner
import app.bookstore.model.StoreRecommend
import app.bookstore.model.Topic

import app.ui.navigation.UrlRouter

import tracking.startPayPage
import tracking.trackClickStatistics

/**
 * An implementation of [EpoxyOnItemClickListener] that gets called each time
 * an item (to be more precise, an epoxy model and its corresponding view for presenting on
 * the Home Screen recycler view) is clicked.
 *
 * This will only handle clicks of items belonging to, and being visible on the Main Home Page.
 *
 * @param homeFragment The Fragment used to open the pages of the clicked items.
 *
 * @constructor Create a new instance of the class.
 */
class HomeItemClickListener(
    private val homeFragment: HomeFragment
) : EpoxyOnItemClickListener {
    /**
     * Invoked each time an epoxy model or its corresponding view is clicked
     * in the Home Page.
     *
     * @param modelItemType A constant integer used to specify the type of epoxy model.
     * @param data Depending on the epoxy model type, this is cast to a String, Pair, etc.
     * @param source Source that is tracked when a recommended book is clicked.
     * @param sensorInfo Sensor's Info (Only needed for Sensor Data collection).
     */
    override fun onClick(
        modelItemType: Int,
        data: Any?,
        source: String?,
        sensorInfo: ItemSensorData?
    ) {
        // Types 0, 1, 3, 5, 6, 7, 8, 9 and 10 are handled. Any other value, such as 2 or 4, falls
        // through with no effect.
        when (modelItemType) {
            0 -> {
                if (data is String) {
                    // The return value tells whether the router handled the URL, and it decides
                    // the login fallback below.
                    val opened = UrlRouter().openUrl(homeFragment.requireContext(), data, "home")
                    // This is called with the same URL whether or not the router opened it, and it
                    // is the only difference between type 0 and type 3.
                    startPayPage(data, "home")
                    if (!opened) {
                        homeFragment.startActivity(
                            Intent(homeFragment.requireContext(), LoginActivity::class.java)
                                .putExtra("source_page", "home")
                        )
                    }
                }
            }
            1 -> {
                // Data is expected as a pair of a book id and recommendation info. Any other shape
                // skips straight to the source tracking at the end of this branch.
                if (data is Pair<*, *>) {
                    val (bookId, recommendInfo) = data
                    // This bare cast throws ClassCastException when the first element is not a
                    // String, and it smart-casts bookId to String for the rest of the block.
                    bookId as String
                    val recommendList =
                        ArrayList<Book>()
                    // The key names the cache entry and is the number passed to the detail page. A
                    // String is used as it is. A StoreRecommend gives its posId as text and adds
                    // its books to the list. Anything else, null included, gives "0". For example,
                    // posId 12 with three books yields key "12" and a three-book list, while the
                    // String "7" yields key "7" and an empty list.
                    val recommendKey = when (recommendInfo) {
                        is String -> recommendInfo
                        is StoreRecommend -> {
                            val recommend: StoreRecommend = recommendInfo
                            val key = recommend.posId
                            recommend.books.let { recommendList.addAll(it) }
                            recommendList.size
                            key.toString()
                        }
                        else -> {
                            "0"
                        }
                    }
                    // Each book becomes a top-book entry, and a missing cover or cover URL gives
                    // an empty vert string.
                    val recommendBooks =
                        recommendList.map { book ->
                            BookDetailTopBook(
                                vert = book.cover?.url.orEmpty(),
                                id = book.id,
                                score = book.score
                            )
                        }
                    val recommendData = BookDetailViewPagerInfo(
                        nextBookId = bookId,
                        books = recommendBooks
                    )
                    // This is stored before the activity starts, so the entry already exists under
                    // the same key that the detail page receives.
                    RecommendCache.put(recommendKey, recommendData)
                    // recommendKey.toInt() needs numeric text. This holds for "0" and for a
                    // numeric posId, but other text would throw NumberFormatException.
                    BookDetailActivity.start(
                        ctx = homeFragment.requireContext(),
                        bookId = bookId,
                        source = "home",
                        recommendInfo = recommendKey.toInt()
                    )
                    // Without sensor info, both indexes fall back to 0 and the recommendation id
                    // is null.
                    AnalyticsTracker.bookStoreRecommendClick(
                        recommendIndex = sensorInfo?.indexInGroup ?: 0,
                        bookIndex = sensorInfo?.indexInPage ?: 0,
                        id = sensorInfo?.recommendId,
                        page = "home",
                        bookId = bookId
                    )
                }
                // This runs for every type 1 click that has a source, even when data was not a
                // Pair.
                if (source != null) {
                    source.trackClickStatistics("home")
                }
            }
            // This behaves like type 0 but without the startPayPage call.
            3 -> {
                if (data is String) {
                    val opened = UrlRouter().openUrl(homeFragment.requireContext(), data, "home")
                    if (!opened) {
                        homeFragment.startActivity(
                            Intent(homeFragment.requireContext(), LoginActivity::class.java)
                                .putExtra("source_page", "home")
                        )
                    }
                }
            }
            5 -> {
                if (data is ActOperation) {
                    // The event_banner_click event, carrying the operation id, is logged only when
                    // the router opened the URL.
                    val opened = UrlRouter().openUrl(homeFragment.requireContext(), data.url, "home")
                    if (opened) {
                        AnalyticsHolder.mFbLogger.logEvent("event_banner_click",
                            bundleOf(
                                Pair("position", "21"),
                                Pair("event_id", data.id.toString())
                            )
                        )
                    }
                    if (!opened) {
                        homeFragment.startActivity(
                            Intent(homeFragment.requireContext(), LoginActivity::class.java)
                                .putExtra("source_page", "home")
                        )
                    }
                    // These two events are logged on every ActOperation click, whether the URL
                    // opened or not.
                    AnalyticsHolder.mFbLogger.logEvent("banner_click", bundleOf(Pair("position", "home_text")))
                    AnalyticsHolder.mAnalytics.skipToOtherPage("home_text")
                }
            }
            6 -> {
                // Topic and StoreBanner are checked separately. A Topic passes empty strings for
                // the last two analytics arguments, which a StoreBanner fills from its banner text
                // and recommended book id.
                if (data is Topic) {
                    val opened = UrlRouter().openUrl(homeFragment.requireContext(), data.link, "home")
                    AnalyticsTracker.bannerClick(
                        data.id,
                        data.popPosition,
                        "",
                        ""
                    )
                    if (!opened) {
                        homeFragment.startActivity(
                            Intent(homeFragment.requireContext(), LoginActivity::class.java)
                                .putExtra("source_page", "home")
                        )
                    }
                }
                // A StoreBanner under type 6 gets exactly the same handling as under type 7.
                if (data is StoreBanner) {
                    val opened = UrlRouter().openUrl(homeFragment.requireContext(), data.url, "home")
                    AnalyticsHolder.mFbLogger.logEvent("banner_click", bundleOf(Pair("position", "home_recommend")))
                    AnalyticsHolder.mAnalytics.skipToOtherPage("home_recommend")
                    AnalyticsTracker.bannerClick(
                        data.id,
                        data.typeName,
                        data.bannerText,
                        data.recommendBookId
                    )
                    // The login fallback comes after all the analytics calls, so those events are
                    // sent even when the URL is not opened.
                    if (!opened) {
                        homeFragment.startActivity(
                            Intent(homeFragment.requireContext(), LoginActivity::class.java)
                                .putExtra("source_page", "home")
                        )
                    }
                }
            }
            7 -> {
                if (data is StoreBanner) {
                    val opened = UrlRouter().openUrl(homeFragment.requireContext(), data.url, "home")
                    AnalyticsHolder.mFbLogger.logEvent("banner_click", bundleOf(Pair("position", "home_recommend")))
                    AnalyticsHolder.mAnalytics.skipToOtherPage("home_recommend")
                    AnalyticsTracker.bannerClick(
                        data.id,
                        data.typeName,
                        data.bannerText,
                        data.recommendBookId
                    )
                    if (!opened) {
                        homeFragment.startActivity(
                            Intent(homeFragment.requireContext(), LoginActivity::class.java)
                                .putExtra("source_page", "home")
                        )
                    }
                }
            }
            8 -> {
                // The guess-tag events are logged for any non-null data, but navigation happens
                // only for a Pair.
                if (data != null) {
                    if (data is Pair<*, *>) {
                        // Both elements are cast to String, so a Pair holding other types throws
                        // ClassCastException here.
                        TagBookListActivity.TagBookNavigator.navigateToTagBooks(
                            homeFragment.requireContext(),
                            data.first as String,
                            data.second as String
                        )
                    }
                    AnalyticsHolder.mFbLogger.logEvent("home_guess_tag_click")
                    AnalyticsHolder.mAnalytics.guessTagClick()
                }
            }
            9 -> {
                // The router's result is ignored here, so there is no login fallback. The tag
                // events below are logged even for null or non-String data.
                if (data is String) {
                    UrlRouter().openUrl(homeFragment.requireContext(), data, "home")
                }
                AnalyticsHolder.mFbLogger.logEvent("tags_click", bundleOf(Pair("position", "home")))
                AnalyticsHolder.mAnalytics.tagClick("home")
            }
            10 -> {
                // The first element is treated as a URL and the second as a channel name. Each one
                // is used only if it is a String, independently of the other.
                if (data is Pair<*, *>) {
                    if (data.first is String) {
                        UrlRouter().openUrl(homeFragment.requireContext(), data.first as String, "home")
                    }
                    if (data.second is String) {
                        val name = data.second as String
                        AnalyticsHolder.mFbLogger.logEvent("home_channel_click", bundleOf(Pair("name", name)))
                        AnalyticsHolder.mAnalytics.channelClickGA(name)
                    }
                }
            }
        }
    }
}
