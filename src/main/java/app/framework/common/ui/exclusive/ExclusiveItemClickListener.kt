/*
 * Routes clicks from the exclusive channel's list to a screen, chosen by the integer type the item
 * reports. Each branch reads its data with a safe cast, so a payload of the wrong kind does
 * nothing. Most link types ask UrlRouter to open the string and start LoginActivity when openUrl
 * returns false, passing the source page and usually the link as login_uri. Book clicks first
 * cache the module's cover list in RecommendCache, then open BookDetailActivity and log the click.
 * Types not listed in the when, such as 2, 4 and 5, are ignored.
 */
package app.framework.common.ui.exclusive

import android.content.Intent
import androidx.core.os.bundleOf
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.bookdetail.RecommendCache
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.home.tag.TagBookListActivity
import app.framework.common.ui.login.LoginActivity
import app.ui.navigation.UrlRouter
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import app.bookstore.model.Book
import app.bookstore.model.Banner as StoreBanner
import app.bookstore.model.BookDetailTopBook
import app.bookstore.model.BookDetailViewPagerInfo
import app.bookstore.model.ChannelEntry
import app.bookstore.model.PromotionItem
import app.bookstore.model.StoreRecommend

class ExclusiveItemClickListener(val fragment: ExclusiveFragment) : EpoxyOnItemClickListener {
    /**
     * Every branch uses fragment.requireContext(), so a click that arrives after the fragment has
     * lost its context throws IllegalStateException.
     */
    override fun onClick(type: Int, data: Any?, posId: String?, itemSensorData: ItemSensorData?) {
        when (type) {
            // Type 0 carries a bare link string, and its login fallback passes that link on as
            // login_uri.
            0 -> {
                (data as? String)?.let {
                    if (!UrlRouter().openUrl(
                            fragment.requireContext(),
                            it,
                            fragment.sourcePage()
                        )
                    ) {
                        val intent = Intent(fragment.requireContext(), LoginActivity::class.java)
                        intent.putExtra("source_page", fragment.sourcePage())
                        intent.putExtra("login_uri", it)
                        fragment.startActivity(intent)
                    }
                }
            }
            // Type 1 expects a Pair of a book id and either a module posId string or the whole
            // StoreRecommend. The id is cast with as String, so a non-string first element throws
            // ClassCastException.
            1 -> {
                (data as? Pair<*, *>)?.let { param ->
                    val bookId = param.first as String
                    // Each when branch assigns this exactly once. A StoreRecommend supplies both
                    // posId and its books, a String supplies only the posId with no books, and
                    // anything else falls back to "0".
                    val modulePosId: String
                    val books: List<Book> = param.second.let {
                        when (it) {
                            is String -> {
                                modulePosId = it
                                listOf()
                            }
                            is StoreRecommend -> {
                                modulePosId = it.posId.toString()
                                it.books.toList()
                            }
                            else -> {
                                modulePosId = "0"
                                listOf()
                            }
                        }
                    }

                    val bookDetailTopBooks = books.map {
                        val book = it
                        BookDetailTopBook(
                            vert = book.cover?.url ?: "", id = book.id
                        )
                    }
                    // The cache entry is keyed by the module posId. For example, a click in module
                    // "12" with three books stores the clicked id plus three cover/id pairs under
                    // "12". A book with no cover gets an empty url.
                    RecommendCache.put(
                        modulePosId,
                        BookDetailViewPagerInfo(bookId, bookDetailTopBooks)
                    )
                    // modulePosId goes through Integer.parseInt, so it must be a decimal integer
                    // string. "0" is used when the payload gave none.
                    BookDetailActivity.BookDetailNavigator.open(
                        fragment.requireContext(),
                        bookId,
                        fragment.sourcePage(),
                        Integer.parseInt(modulePosId)
                    )
                    // Without sensor data, the click is logged with section and item positions 0
                    // and a null section id.
                    AnalyticsTracker.logBookClick(
                        itemSensorData?.sectionPosition ?: 0,
                        itemSensorData?.itemPosition ?: 0,
                        itemSensorData?.sectionId,
                        fragment.sourcePage(),
                        bookId
                    )
                }
            }
            // Type 3 always reports "home" as the source page instead of the fragment's own, and
            // its login fallback carries no login_uri.
            3 -> {
                (data as? String)?.let {
                    if (!UrlRouter().openUrl(
                            fragment.requireContext(),
                            it,
                            "home"
                        )
                    ) {
                        val intent = Intent(fragment.requireContext(), LoginActivity::class.java)
                        intent.putExtra("source_page", "home")
                        fragment.startActivity(intent)
                    }
                }
            }
            // Type 10 is a channel entry. The first element is a link, opened as in type 0, and
            // the second is the channel name, logged to both analytics loggers. Each half is
            // checked on its own, so a Pair with only one string still does that half.
            10 -> {
                (data as? Pair<*, *>)?.let { param ->
                    param.first.let {
                        if (it is String) {
                            if (!UrlRouter().openUrl(
                                    fragment.requireContext(),
                                    it,
                                    fragment.sourcePage()
                                )
                            ) {
                                val intent = Intent(fragment.requireContext(), LoginActivity::class.java)
                                intent.putExtra("source_page", fragment.sourcePage())
                                intent.putExtra("login_uri", it)
                                fragment.startActivity(intent)
                            }
                        }
                    }
                    param.second.let {
                        if (it is String) {
                            AnalyticsHolder.mFbLogger.logEvent("home_channel_click", bundleOf("name" to it))
                            AnalyticsHolder.mAnalytics.logHomeChannelClick(it)
                        }
                    }
                }
            }
            8 -> {
                (data as? Pair<*, *>)?.let {
                    TagBookListActivity.TagBookNavigator.navigateToTagBooks(
                        fragment.requireContext(),
                        it.first as String,
                        it.second as String
                    )
                }
            }
            // Takes a ChannelEntry's link first, then a banner's url. openUrl is called here
            // without a source page.
            7 -> {
                // A section's banner (StoreBannerItem) comes as type 7 too, with its link in url.
                ((data as? ChannelEntry)?.link ?: (data as? StoreBanner)?.url)?.let {
                    if (!UrlRouter().openUrl(
                            fragment.requireContext(),
                            it
                        )
                    ) {
                        val intent = Intent(fragment.requireContext(), LoginActivity::class.java)
                        intent.putExtra("source_page", fragment.sourcePage())
                        intent.putExtra("login_uri", it)
                        fragment.startActivity(intent)
                    }
                }
            }
            // Type 9 ignores openUrl's result, so a link that fails to open has no login fallback.
            9 -> {
                (data as? String)?.let {
                    UrlRouter().openUrl(fragment.requireContext(), it, fragment.sourcePage())
                }
            }
            // Type 6 accepts either a PromotionItem or a ChannelEntry, opening its link with the
            // same login fallback.
            6 -> {
                (data as? PromotionItem)?.let {
                    if (!UrlRouter().openUrl(
                            fragment.requireContext(),
                            it.link,
                            fragment.sourcePage()
                        )
                    ) {
                        val intent = Intent(fragment.requireContext(), LoginActivity::class.java)
                        intent.putExtra("source_page", fragment.sourcePage())
                        intent.putExtra("login_uri", it.link)
                        fragment.startActivity(intent)
                    }
                }
                (data as? ChannelEntry)?.let {
                    if (!UrlRouter().openUrl(
                            fragment.requireContext(),
                            it.link,
                            fragment.sourcePage()
                        )
                    ) {
                        val intent = Intent(fragment.requireContext(), LoginActivity::class.java)
                        intent.putExtra("source_page", fragment.sourcePage())
                        intent.putExtra("login_uri", it.link)
                        fragment.startActivity(intent)
                    }
                }
            }
        }
    }
}
