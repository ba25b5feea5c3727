/*
 * Turns link strings into navigation: http links with the h5 or h5cdn host open in the in-app web
 * page, other http links go to the system browser, and links in the app's custom scheme are
 * rewritten to a navigator authority and sent as an internal navigation intent. openUrl trims and
 * parses the string, tags it with source query parameters and hands it to openUri. PathMatcher
 * checks a path against the pattern table, whose second value marks routes that need a signed-in
 * user; unknown paths fall back to home. openUri returns false only when a route is refused for
 * the current user.
 */
package app.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.web.ExternalWebActivity
import com.elritix.data.userId

object UrlRouter {
    /** Callers write UrlRouter() for the router. */
    operator fun invoke() = this

    fun openUrl(
        context: Context,
        url: String,
        sourcePage: String = "other",
        source: String = "0"
    ): Boolean {
        // Trimming first keeps surrounding whitespace out of the parsed URI.
        val trimUrl = url.trim()
        val originUri = Uri.parse(trimUrl)
        // Uri.getQueryParameter throws on opaque URIs such as mailto:x, so they are refused here
        // with false before any query handling.
        if (originUri.isOpaque) {
            return false
        }
        val uri = originUri.getQueryParameter("refer")?.let { refer ->
            originUri.buildUpon().appendQueryParameter("source_page", refer)
                .appendQueryParameter("source_book_id", source).build()
        } ?: run {
            originUri.buildUpon().appendQueryParameter("source_page", sourcePage)
                .appendQueryParameter("source_book_id", source).build()
        }
        return openUri(context, uri)
    }

    object PathMatcher {

        /**
         * Returns (matched, needsLogin) for the first pattern found anywhere in the path; the
         * patterns end with $ but have no start anchor, so /a/genre matches /genre$ too. No match
         * gives (false, false).
         */
        fun match(path: String): Pair<Boolean, Boolean> {
            for (pattern in patterns) {
                if (pattern.first.find(path) != null) {
                    return true to pattern.second
                }
            }
            return false to false
        }

        /**
         * A link counts as internal when it starts with http and has host h5, or uses the app's
         * custom scheme with a path the pattern table knows; normalizeScheme lowercases the scheme
         * before the comparison.
         */
        fun isInternalLink(url: String): Boolean {
            val u = Uri.parse(url).normalizeScheme()
            val isH5 = url.startsWith("http") && u.host == "h5"
            val isNovelwolf = u.scheme == "novelwolf" && match(u.path ?: "").first
            return isH5 || isNovelwolf
        }

    }

    /**
     * Tab root paths; opening one of them clears the activities above the existing instance
     * instead of stacking a new one.
     */
    private val tabPaths = arrayOf(
        "/home",
        "/genre"
    )

    /**
     * Opens [uri]: http links go to the in-app web page or the browser, novelwolf links
     * go to the in-app navigator.
     *
     * @return false if the link is blocked for the current user, otherwise true.
     */
    fun openUri(context: Context, uri: Uri): Boolean {
        val s = uri.toString().trim()
        // The check is a string prefix, so https links take this branch too.
        if (s.startsWith("http")) {
            when (uri.host) {
                "h5" -> {
                    ExternalWebActivity.Companion.start(
                        context,
                        s.replace(
                            "https://h5/",
                            "https://h5.reader.example/v1/",
                            ignoreCase = true
                        )
                    )
                    return true
                }
                "h5cdn" -> {
                    ExternalWebActivity.Companion.start(
                        context,
                        s.replace(
                            "https://h5cdn/",
                            "https://h5.reader.example/v1/",
                            ignoreCase = true
                        )
                    )
                    return true
                }
            }
            // Any other host goes to an external browser; a missing handler is only logged and the
            // method still returns true.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse(s)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val scheme = uri.scheme
            if ((scheme != null) && (scheme == "novelwolf")) {
                var path = uri.path ?: ""
                // Paths matching an info pattern are refused with false for a signed-in user whose
                // status is 1; signed-out users pass on to routing.
                for (infoPath in infoPaths) {
                    if (infoPath.find(path) != null) {
                        if (RepositoryProvider.store.userId > 0) {
                            if (RepositoryProvider.store.user?.status == 1) {
                                return false
                            }
                        }
                    }
                }
                // Unknown paths are not refused but sent to home, keeping the link's query
                // parameters.
                val (isNavigating, authRequired) = PathMatcher.match(path)
                if (!isNavigating) path = "home"

                val navUri = uri.buildUpon().scheme("novelwolf")
                    .authority("navigator")
                    .path(path)
                    .build()

                // Runs after the path is resolved, so only patterns flagged true, such as /pay,
                // need a user id above zero.
                if (authRequired) {
                    if (RepositoryProvider.getUserId() <= 0) {
                        return false
                    }
                }

                try {
                    val intent = Intent(
                        "elritix.intent.action.NAVIGATION"
                    )
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = navUri
                    if (tabPaths.contains(navUri.path)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    }
                    // Limiting the intent to this app's package keeps the navigation action from
                    // resolving to another app.
                    intent.setPackage(context.packageName)

                    context.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        return true
    }

    /**
     * Scanned in order by PathMatcher; the Boolean marks routes that need a signed-in user.
     */
    private val patterns: List<Pair<Regex, Boolean>> = listOf(
        "/pay$".toRegex() to true,
        "/novel/read/\\d+(?:/\\d+)?$".toRegex() to false,
        "/novel/detail/\\d+$".toRegex() to false,
        "/lottery$".toRegex() to false,
        "/actcenter$".toRegex() to false,
        "/notification$".toRegex() to true,
        "/notification/.*+$".toRegex() to true,
        "/log/pay$".toRegex() to true,
        "/log/premium$".toRegex() to true,
        "/genre/\\d+$".toRegex() to false,
        "/genre$".toRegex() to false,
        "/ranking/.*+$".toRegex() to false,
        "/ranking$".toRegex() to false,
        "/more/\\d+$".toRegex() to false,
        "/recommend/\\d+$".toRegex() to false,
        "/discount/zone/\\d+$".toRegex() to false,
        "/search$".toRegex() to false,
        "/account/link$".toRegex() to false,
        "/settings$".toRegex() to false,
        "/account/info$".toRegex() to false,
        "/member/payment$".toRegex() to false,
        "/member/update$".toRegex() to false,
        "/novel/preview/\\d+$".toRegex() to false,
        "/tagbooks$".toRegex() to false,
        "/channel/\\d+$".toRegex() to false
    )

    /**
     * Paths checked against the user's status in openUri before any routing.
     */
    private val infoPaths: List<Regex> =
        listOf("/account/info".toRegex())
}
