package app.framework.common.ui.reader_group

// The names the reader fragment gives listeners, actions and streams that the build holds
// under other names.

/** Pads the reader menu above the navigation bar. */
typealias MenuInsetsListener = app.framework.common.ui.reader.InsetsPaddingListener

/** Keeps the catalog's shown rows and its pointer to the chapter being read. */
typealias ChapterListScrollListener = app.framework.common.ui.reader.ReaderScrollListener

/** Shows the catalog, with its load state, in the drawer. */
typealias CatalogAction = EnsureSubscribeCatalog

/** Lets through the bookmarks that loaded. */
typealias BookmarkFilter = EnsureSubscribeBookmarkFilter

/** Keeps the bookmarks of the chapter shown. */
typealias BookmarkItemsMapper = EnsureSubscribeBookmarkOwnChapter

/** Hands the page the bookmarks' positions. */
typealias BookmarkListAction = EnsureSubscribeBookmarkApply

/** The bookmarks a load gave. */
typealias BookmarkMapper = EnsureSubscribeBookmarkMapper

/** The bookmarks' positions in their chapter. */
typealias BookmarkListMapper = EnsureSubscribeBookmarkIds
