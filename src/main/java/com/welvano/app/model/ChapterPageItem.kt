package com.welvano.app.model

/**
 * A chapter as the reader shows it: its text and neighbours (null where there is none) and, once
 * laid out for a page size, its [pages]. A locked chapter carries its [price] and no full text.
 */
class ChapterPageItem(
    val bookId: Int,
    val chapterId: Int,
    val title: String,
    val content: String,
    val previousChapterId: Int?,
    val nextChapterId: Int?,
    val locked: Boolean = false,
    val price: Int = 0
) {
    var pages: List<PageItem> = emptyList()

    /** The chapter's id, as the reader's helpers name it. */
    val id: Int get() = chapterId

    /** The reader's bookmarks in this chapter, as the reader's view model last read them. */
    var bookmarks: List<entity.Bookmark> = emptyList()

    /** The page size [pages] were laid out for. */
    var layoutKey: Long = -1
}
