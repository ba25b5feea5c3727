package app.framework.common.ui.home.epoxy_models

// The names HomeItemDecoration gives the store's rows, joined to the rows that stand for them.

/** A book in a row of two, list style. */
typealias HalfWidthBookItem = BookListSmallItem

/** The row that closes the list. */
typealias SectionFooterItem = LoadMoreItem

/** A grid card; no four-to-a-row card is built, and the built kinds are taken by their own branches first. */
typealias QuadColumnItem = BookCardItem

/** A book one to a row. */
typealias FullWidthItem = BookListItem

/** A section's banners. */
typealias FullWidthBannerItem = StoreBannerItem

/** A section's title with its link. */
typealias TitleLikeItem_ = TitleItem

/** The book's place in its section, which sets its column. */
val BookListSmallItem.index: Int
    get() = sensorData.indexInPage
