/*
 * Builds a chapter item that holds exactly one cover page and has no neighbours. Both page getters
 * build the same cover page, with a BookCoverInfo that carries the book, the stored page index and
 * the lock flag.
 */
package app.framework.common.ui.reader_group

import com.welvano.app.model.PageItem
import chapter.ChapterItem
import app.bookstore.model.Book
import pageinfo.BookCoverInfo
import readerlayout.ReaderLayout
import page.PageContent

class CoverPageProvider(
  private val chapter: Book,
  private val pageCount: Int,
  private val startPosition: Int?,
  private val endPosition: Int?,
  private val pageIndex: Int,
  private var locked: Boolean
): ChapterItem() {
  /**
   * The page count doubles as this item's id.
   */
  override fun id(): Int = pageCount

  override fun firstPage(): PageItem {
    val pageItem = PageItem(
      PageItem.PageStyle.COVER,
      pageCount,
      PageContent.CoverContent(),
      0,
      1,
      "title",
      "",
      mutableListOf(),
      "0"
    ).apply {
      this.pageInfo = BookCoverInfo(
        chapter, pageIndex, locked
      )
    }
    return pageItem
  }

  /**
   * Returning null here and in nextPage keeps the reader from paging past the cover.
   */
  override fun previousPage(pageIndex: Int): PageItem? {
    return null
  }

  /**
   * The pageIndex argument is ignored; the qualified reference reads the stored index, which the
   * parameter shadows.
   */
  override fun page(pageIndex: Int): PageItem? {
    val pageItem = PageItem(
      PageItem.PageStyle.COVER,
      pageCount,
      PageContent.CoverContent(),
      0,
      1,
      "title",
      "",
      mutableListOf(),
      "0"
    ).apply {
      this.pageInfo = BookCoverInfo(
        chapter, this@CoverPageProvider.pageIndex, locked
      )
    }
    return pageItem
  }

  override fun nextPage(pageIndex: Int): PageItem? {
    return null
  }

  override fun endPosition(): Int? = endPosition

  override fun startPosition(): Int? = startPosition

  /**
   * Cover pages need no layout, so preparation and pagination do nothing.
   */
  override fun prepare(readerLayout: ReaderLayout, first: Boolean) {
  }

  override fun paginate(readerLayout: ReaderLayout) {
  }
}
