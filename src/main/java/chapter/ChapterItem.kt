package chapter

import com.welvano.app.model.PageItem
import readerlayout.ReaderLayout

/**
 * A chapter that gives its own pages (the reader's cover and unlock pages): its id, the page at an
 * index and its neighbours, and where it starts and ends. [prepare] splits its text into paragraphs,
 * [paginate] lays them out.
 */
abstract class ChapterItem {
    abstract fun id(): Int

    abstract fun firstPage(): PageItem

    abstract fun previousPage(pageIndex: Int): PageItem?

    abstract fun page(pageIndex: Int): PageItem?

    abstract fun nextPage(pageIndex: Int): PageItem?

    abstract fun endPosition(): Int?

    abstract fun startPosition(): Int?

    abstract fun prepare(readerLayout: ReaderLayout, first: Boolean)

    abstract fun paginate(readerLayout: ReaderLayout)
}
