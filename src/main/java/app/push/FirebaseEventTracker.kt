/*
 * Implements PlatformAnalytics on FirebaseAnalytics. Each track method picks a fixed event name
 * and an optional Bundle and passes both to analytics.a, bundle first. Most events carry a null
 * bundle; the rest put a caller value or a fixed tag under a key such as position, name, type,
 * dir, auto or count. Several methods share one event name and differ only in the bundle, and only
 * trackPurchase converts a number before passing it. The methods keep no state beyond the
 * analytics instance, so they can be called in any order.
 */
package app.push

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import group.deny.platform_api.PlatformAnalytics
import java.math.BigDecimal
import java.math.RoundingMode

class FirebaseEventTracker(
    context: Context,
) : PlatformAnalytics {
    /**
     * Only the application context is passed to getInstance; the constructor's context is not kept
     * as a property.
     */
    val analytics = FirebaseAnalytics.getInstance(context.applicationContext)

    override fun trackSearch() {
        // trackSearchFeatured uses the same search name and differs only by position=featured.
        analytics.a(null, "search")
    }

    override fun trackSearchFeatured() {
        analytics.a(bundleOf("position" to "featured"), "search")
    }

    override fun trackRankingClick(position: String) {
        analytics.a(bundleOf("position" to position), "ranking_click")
    }

    override fun trackShare(position: String) {
        // An empty position gives a null bundle rather than a bundle holding an empty string: ""
        // yields null, while "detail" yields position=detail.
        analytics.a(if (position.isNotEmpty()) bundleOf("position" to position) else null, "share")
    }

    override fun trackSettingsClick() {
        analytics.a(null, "settings_click")
    }

    override fun trackGenresClick() {
        analytics.a(null, "genres_click")
    }

    override fun trackLevelUp() {
        analytics.a(null, "level_up")
    }

    override fun trackMineProfileClick() {
        analytics.a(null, "mine_profile_click")
    }

    override fun trackProfileUpdateAvatar() {
        analytics.a(null, "profile_update_avatar")
    }

    override fun trackTagsClick(position: String) {
        // tags_click is shared with trackTagsClickDetail, which fixes the position to detail.
        analytics.a(bundleOf("position" to position), "tags_click")
    }

    override fun trackTagsClickDetail() {
        analytics.a(bundleOf("position" to "detail"), "tags_click")
    }

    override fun trackViewPay(position: String) {
        analytics.a(bundleOf("position" to position), "view_pay")
    }

    override fun trackEarnRewardClick() {
        // The fixed position value is the literal " menu", leading space included.
        analytics.a(bundleOf("position" to " menu"), "earn_reward_click")
    }

    override fun trackMineNotificationClick() {
        analytics.a(null, "mine_notification_click")
    }

    override fun trackMineRatingClick() {
        analytics.a(null, "mine_rating_click")
    }

    override fun trackMineLoginSkip() {
        analytics.a(null, "mine_login_skip")
    }

    override fun trackReadingPrefClick() {
        analytics.a(null, "reading_pref_click")
    }

    override fun trackHelpCenterClick() {
        analytics.a(null, "help_center_click")
    }

    override fun trackPurchase(cents: Long, currency: String) {
        // The argument is divided by 1,000,000 and rounded half-up to five decimals, so 4_990_000
        // gives 4.99 and 1_234_567 gives 1.23457. The division is done in double before BigDecimal
        // sees it, so the rounding works on the binary value of the quotient.
        val dollars = BigDecimal(cents.toDouble() / 1_000_000.0).setScale(5, RoundingMode.HALF_UP).toDouble()
        val bundle =
            Bundle().also {
                it.putDouble("value", dollars)
                it.putString("currency", currency)
            }
        // The value and currency keys match Firebase's purchase parameter names, and the event
        // name comes from the library constant, not a literal.
        analytics.a(bundle, FirebaseAnalytics.Event.PURCHASE)
    }

    override fun trackUnlockBook(isAuto: Boolean) {
        // bundleOf stores the Boolean as a boolean entry, so auto is true or false, not a string.
        analytics.a(bundleOf("auto" to isAuto), "unlock_book")
    }

    override fun trackUnlockBulk(count: Int) {
        // count is stored as an Int entry.
        analytics.a(bundleOf("count" to count), "unlock_bulk")
    }

    override fun trackUnlockBulkClick() {
        analytics.a(null, "unlock_bulk_click")
    }

    override fun trackAddToCart(position: String) {
        // The caller's value goes under type, not position as in the other methods that take a
        // position.
        analytics.a(bundleOf("type" to position), "add_to_cart")
    }

    override fun trackAddToWishlist() {
        // trackAddToWishlist, trackAddToWishlistFromBook and trackAddToWishlistSimple pass
        // identical arguments, so their calls can't be told apart by name or parameters. Only
        // trackAddToWishlistDetail adds position=detail.
        analytics.a(null, "add_to_wishlist")
    }

    override fun trackAddToWishlistFromBook() {
        analytics.a(null, "add_to_wishlist")
    }

    override fun trackAddToWishlistSimple() {
        analytics.a(null, "add_to_wishlist")
    }

    override fun trackAddToWishlistDetail() {
        analytics.a(bundleOf("position" to "detail"), "add_to_wishlist")
    }

    override fun trackSendGiftClick(position: String) {
        analytics.a(bundleOf("position" to position), "send_gift_click")
    }

    override fun trackCommentNew() {
        // comment_new and comment_like both always carry position=detail.
        analytics.a(bundleOf("position" to "detail"), "comment_new")
    }

    override fun trackCommentLike() {
        analytics.a(bundleOf("position" to "detail"), "comment_like")
    }

    override fun trackDetailRead() {
        analytics.a(null, "detail_read")
    }

    override fun trackDetailCatalogClick() {
        analytics.a(null, "detail_catalog_click")
    }

    override fun trackDetailAuthorClick() {
        analytics.a(null, "detail_author_click")
    }

    override fun trackDetailCommentMore() {
        analytics.a(null, "detail_comment_more")
    }

    override fun trackDetailReportClick(position: String) {
        analytics.a(bundleOf("position" to position), "detail_report_click")
    }

    override fun trackLibHistoryClick() {
        analytics.a(null, "lib_history_click")
    }

    override fun trackLibEditClick() {
        analytics.a(null, "lib_edit_click")
    }

    override fun trackLibDragSort() {
        analytics.a(null, "lib_drag_sort")
    }

    override fun trackLibDeleteBook() {
        analytics.a(null, "lib_delete_book")
    }

    override fun trackLibUpdateCollectionName() {
        analytics.a(null, "lib_update_collection_name")
    }

    override fun trackLibBookLongClick(direction: Boolean) {
        // The Boolean goes under the key dir.
        analytics.a(bundleOf("dir" to direction), "lib_book_long_click")
    }

    override fun trackLibDiaMenuRead() {
        analytics.a(null, "lib_dia_menu_read")
    }

    override fun trackLibDiaMenuDetail() {
        analytics.a(null, "lib_dia_menu_detail")
    }

    override fun trackLibDiaMenuCatalog() {
        analytics.a(null, "lib_dia_menu_catalog")
    }

    override fun trackLibDiaMenuDelete() {
        analytics.a(null, "lib_dia_menu_delete")
    }

    override fun trackLibDiaMenuMoveOut() {
        analytics.a(null, "lib_dia_menu_move_out")
    }

    override fun trackBannerClick(position: String) {
        analytics.a(bundleOf("position" to position), "banner_click")
    }

    override fun trackHomeRecommendMore() {
        analytics.a(null, "home_recommend_more")
    }

    override fun trackHomeRankingMore() {
        analytics.a(null, "home_ranking_more")
    }

    override fun trackHomeGuessClick() {
        analytics.a(null, "home_guess_click")
    }

    override fun trackHomeGuessTagClick() {
        analytics.a(null, "home_guess_tag_click")
    }

    override fun trackHomeChannelClick(position: String) {
        // The caller's value goes under name, not position.
        analytics.a(bundleOf("name" to position), "home_channel_click")
    }

    override fun trackChannelListClick() {
        analytics.a(null, "channel_list_click")
    }

    override fun trackChannelListTagClick() {
        analytics.a(null, "channel_list_tag_click")
    }

    override fun trackChannelRankingMore() {
        analytics.a(null, "channel_ranking_more")
    }

    override fun trackChannelRecommendMore() {
        analytics.a(null, "channel_recommend_more")
    }

    override fun trackDetailWriterClick() {
        analytics.a(null, "detail_writer_click")
    }

    override fun trackDetailWriterBookClick() {
        analytics.a(null, "detail_writer_book_click")
    }

    override fun trackDetailTopfunsClick() {
        analytics.a(null, "detail_topfuns_click")
    }

    override fun trackFeaturedNotificationClick() {
        // Always tagged position=featured; there is no caller-supplied variant.
        analytics.a(bundleOf("position" to "featured"), "featured_notification_click")
    }

    override fun trackGenresBookClick() {
        analytics.a(null, "genres_book_click")
    }

    override fun trackRecommendBookDetailClick() {
        // Shares recommend_book_click with trackRecommendBookClick; this variant always carries
        // position=detail.
        analytics.a(bundleOf("position" to "detail"), "recommend_book_click")
    }

    override fun trackRecommendBookClick(position: String) {
        analytics.a(bundleOf("position" to position), "recommend_book_click")
    }

    override fun trackTagBookClick() {
        analytics.a(null, "tag_book_click")
    }

    override fun login() {
        // The only override without the track prefix; it passes a null bundle with the name login.
        analytics.a(null, "login")
    }
}
