/*
 * Builds a chapter item for a locked chapter, which shows one unlock page instead of the full
 * text. prepare must run before paginate: prepare splits the text into paragraphs, and paginate
 * lays out those paragraphs and the title. paginate then fills titleLines and keeps only the first
 * built page as pageContent. firstPage and page both read that state and attach unlock info built
 * from the bookmark info, the unlock hint and the account balance.
 */
package app.framework.common.ui.reader_group

import com.welvano.app.model.PageItem
import chapter.ChapterItem
import model.AccountBalance
import model.BookmarkInfo
import app.bookstore.model.ChapterUnlockHint
import pageinfo.BalanceInfo
import pageinfo.PageUnlockInfo
import readerlayout.ReaderLayout
import readerlayout.ReaderLayoutVertical
import page.PageContent

class TextPageProvider(
  private val chapterId: Int,
  private val startPosition: Int?,
  private val endPosition: Int?,
  private val balance: AccountBalance?,
  private val unlockHint: ChapterUnlockHint,
  private val bookmarkInfo: BookmarkInfo,
  private val title: String,
  private val content: String,
  private val language: Int
): ChapterItem() {
  private var pageContent: PageContent? = null

  override fun firstPage(): PageItem {
    // Until paginate produces a page, pageContent falls back to an empty one. The page label is
    // always "1/1".
    val pageItem = PageItem(
      PageItem.PageStyle.UNLOCK,
      chapterId,
      pageContent ?: PageContent.Empty,
      0,
      1,
      title,
      content,
      titleLines,
      "1/1"
    ).apply {
      // A null balance counts as zero coins and zero premium.
      this.pageInfo = PageUnlockInfo(bookmarkInfo).also {
        it.balanceInfo = BalanceInfo(
          unlockHint.type, balance?.coin ?: 0, balance?.premium ?: 0,
          unlockHint.dedicatedPremium, unlockHint.realPrice, unlockHint.originalPrice
        )
      }
    }
    return pageItem
  }

      override fun id(): Int = chapterId

      override fun previousPage(pageIndex: Int): PageItem? {
        return null
      }

      /**
       * The pageIndex argument is ignored, so every index yields the same unlock page as
       * firstPage.
       */
      override fun page(pageIndex: Int): PageItem? {
        val pageItem = PageItem(
          PageItem.PageStyle.UNLOCK,
          chapterId,
          pageContent ?: PageContent.Empty,
          0,
          1,
          title,
          content,
          titleLines,
          "1/1"
        ).apply {
          this.pageInfo = PageUnlockInfo(bookmarkInfo).also {
            it.balanceInfo = BalanceInfo(
              unlockHint.type, balance?.coin ?: 0, balance?.premium ?: 0,
              unlockHint.dedicatedPremium, unlockHint.realPrice, unlockHint.originalPrice
            )
          }
        }
        return pageItem
      }

      /**
       * No previous or next page exists, so the chapter always stays at this single page.
       */
      override fun nextPage(pageIndex: Int): PageItem? {
        return null
      }

      override fun endPosition(): Int? = endPosition

      override fun startPosition(): Int? = startPosition

      /**
       * Paragraphs are filled by prepare and read by paginate. titleLines is filled by paginate
       * and read by the page getters.
       */
      private val paragraphs = arrayListOf<Pair<Int,String>>()
      private val titleLines = arrayListOf<Any>()
      private var text = ""

      override fun prepare(readerLayout: ReaderLayout, first: Boolean) {
        // Blank content, including whitespace-only content, is replaced by a fixed error message
        // so that layout always has text.
        text = if(content.isBlank()) "Content is empty, please report the error to us."
        else content
        // Clearing first keeps a repeated prepare from adding the same paragraphs twice.
        paragraphs.clear()
        // language 17 (Thai) is split by its own breaker
        if(language == 17)
          paragraphs.addAll(ReaderLayoutVertical.splitParagraphs(text))
        else
            paragraphs.addAll(ReaderLayout.byParagraph(
              text,
              // reader language code to locale tag
              when (language) {
                // Any language code not listed here is passed on with an empty locale tag. The
                // first flag is forwarded unchanged.
                1, 2 -> "zh"
                7 -> "en"
                9 -> "es"
                11 -> "id"
                13 -> "pt"
                17 -> "th"
                21 -> "ru"
                25 -> "fr"
                27 -> "de"
                else -> ""
              }, first))
      }

      override fun paginate(readerLayout: ReaderLayout) {
        // The same blank-content fallback as in prepare is applied here, so the laid-out text
        // matches the paragraphs.
        readerLayout.layoutLines(
          if (content.isBlank()) "Content is empty, please report the error to us."
          else content, paragraphs, readerLayout.config.lineWidth()
        ).let { contentList ->
          readerLayout.layoutTitle(null, title).run {
            // The old title lines are replaced rather than added to, so repeated pagination does
            // not stack titles.
            titleLines.clear()
            titleLines.addAll(this)
            // The title line count is passed along with the content lines when pages are built.
            val contents = readerLayout.buildPages(this.size, contentList)
            // Only the first built page is kept. If no page is built, pageContent keeps its
            // previous value, or stays null, in which case the getters use PageContent.Empty.
            if (contents.isNotEmpty())
              pageContent = contents[0] as PageContent?
          }
        }
      }
}
