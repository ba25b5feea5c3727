/*
 * Contract for the analytics layer: callers make one call per user action, and an implementation
 * logs each call as one event. Most methods take no data. Several carry a position string, and the
 * purchase, unlock and library long-click events carry a value of their own. The login method
 * stands apart from the track-prefixed events.
 */
package group.deny.platform_api

/** The analytics platform's events: each call logs one event. */
interface PlatformAnalytics {
    fun trackSearch()

    fun trackSearchFeatured()

    fun trackRankingClick(position: String)

    fun trackShare(position: String)

    fun trackSettingsClick()

    fun trackGenresClick()

    fun trackLevelUp()

    fun trackMineProfileClick()

    fun trackProfileUpdateAvatar()

    fun trackTagsClick(position: String)

    fun trackTagsClickDetail()

    fun trackViewPay(position: String)

    fun trackEarnRewardClick()

    fun trackMineNotificationClick()

    fun trackMineRatingClick()

    fun trackMineLoginSkip()

    fun trackReadingPrefClick()

    fun trackHelpCenterClick()

    /**
     * The amount is a Long in cents, with the currency passed separately as a string.
     */
    fun trackPurchase(cents: Long, currency: String)

    /**
     * Separates an automatic unlock from one the user started.
     */
    fun trackUnlockBook(isAuto: Boolean)

    /**
     * The number of items unlocked in one bulk action.
     */
    fun trackUnlockBulk(count: Int)

    fun trackUnlockBulkClick()

    fun trackAddToCart(position: String)

    fun trackAddToWishlist()

    fun trackAddToWishlistFromBook()

    fun trackAddToWishlistSimple()

    fun trackAddToWishlistDetail()

    fun trackSendGiftClick(position: String)

    fun trackCommentNew()

    fun trackCommentLike()

    fun trackDetailRead()

    fun trackDetailCatalogClick()

    fun trackDetailAuthorClick()

    fun trackDetailCommentMore()

    fun trackDetailReportClick(position: String)

    fun trackLibHistoryClick()

    fun trackLibEditClick()

    fun trackLibDragSort()

    fun trackLibDeleteBook()

    fun trackLibUpdateCollectionName()

    /**
     * The Boolean direction is passed on as given; this interface does not fix what true or false
     * means.
     */
    fun trackLibBookLongClick(direction: Boolean)

    fun trackLibDiaMenuRead()

    fun trackLibDiaMenuDetail()

    fun trackLibDiaMenuCatalog()

    fun trackLibDiaMenuDelete()

    fun trackLibDiaMenuMoveOut()

    fun trackBannerClick(position: String)

    fun trackHomeRecommendMore()

    fun trackHomeRankingMore()

    fun trackHomeGuessClick()

    fun trackHomeGuessTagClick()

    fun trackHomeChannelClick(position: String)

    fun trackChannelListClick()

    fun trackChannelListTagClick()

    fun trackChannelRankingMore()

    fun trackChannelRecommendMore()

    fun trackDetailWriterClick()

    fun trackDetailWriterBookClick()

    fun trackDetailTopfunsClick()

    fun trackFeaturedNotificationClick()

    fun trackGenresBookClick()

    fun trackRecommendBookDetailClick()

    fun trackRecommendBookClick(position: String)

    fun trackTagBookClick()

    /**
     * Unlike the other methods, this one has no track prefix.
     */
    fun login()
}
