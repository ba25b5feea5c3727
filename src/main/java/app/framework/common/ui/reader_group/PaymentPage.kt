/*
 * Builds a one-page payment screen inside a chapter sequence. parse turns the content, or a
 * fallback message when it is blank, into paragraphs. paginate lays those paragraphs and the title
 * out and keeps only the first resulting page. firstPage and pageAt wrap that page in a
 * PAYMENT-style PageItem that carries the balance holder. parse must run before paginate, because
 * paginate passes the paragraphs list that parse fills. nextPage and previousPage always return
 * null, so this chapter never has a second page.
 */
package app.framework.common.ui.reader_group

import chapter.ChapterItem
import com.welvano.app.model.PageItem
import java.util.ArrayList
import app.bookstore.model.ChapterUnlockHint
import model.PaymentHint
import page.PageContent
import reader.BalanceHolder
import textlayout.ReaderLayout
import textlayout.ThaiTextSplitter

/**
 * The payment page content model
 */
class PaymentPage(
    val index: Int,
    val parentId: Int?,
    val nextId: Int?,
    val hint: PaymentHint?,
    val unlockHint: ChapterUnlockHint?,
    val title: String,
    val content: String,
    val type: Int
) : ChapterItem() {

    /**
     * Copied onto every PageItem built by firstPage and pageAt; it stays null unless assigned from
     * outside.
     */
    var holder: BalanceHolder? = null

    /**
     * Page text after the blank-content fallback has been applied
     */
    var rawText: String = ""

    /**
     * Filled by parse and handed to layoutParagraphs in paginate; parse clears it first, so
     * repeated calls do not pile up paragraphs.
     */
    val paragraphs = ArrayList<Any>()
    /**
     * Null until paginate yields at least one page; the page builders then fall back to an empty
     * TextContent(0).
     */
    var pageContent: PageContent? = null
    /**
     * Holds the title lines from the latest paginate call, replaced on each call.
     */
    val chapterList = ArrayList<Any>()

    override fun paginate(readerLayout: ReaderLayout) {
        val lines = readerLayout.layoutParagraphs(content.ifBlank { "Content is empty, please report the error to us." }, paragraphs, readerLayout.settings.pageWidth())
        val titleList = readerLayout.layoutTitle(null, title)
        chapterList.clear()
        chapterList.addAll(titleList)
        // Only the first split page is kept; if the split yields no pages, pageContent keeps
        // whatever value it had before.
        val contentList = readerLayout.splitPages(titleList.size, lines)
        if (contentList.isNotEmpty()) {
            pageContent = contentList[0] as PageContent
        }
    }

    override fun parse(readerLayout: ReaderLayout, hyphenate: Boolean) {
        rawText = content.ifBlank { "Content is empty, please report the error to us." }
        paragraphs.clear()
        // type picks the splitter: 17 uses ThaiTextSplitter, and every other value maps to a
        // language code for splitParagraphs; for example type 2 gives "zh", and an unmapped type
        // such as 3 gives an empty code.
        if (type == 17) {
            paragraphs.addAll(ThaiTextSplitter.split(rawText))
        } else {
            val languageCode = when (type) {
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
            }
            paragraphs.addAll(ReaderLayout.splitParagraphs(rawText, languageCode, hyphenate))
        }
    }

    /**
     * Ignores any position and always uses the same fixed arguments, including the label "1/1", so
     * it matches pageAt exactly.
     */
    override fun firstPage(): PageItem {
        val item = PageItem(
            PageItem.PageStyle.PAYMENT,
            index,
            this.pageContent ?: PageContent.TextContent(0),
            0,
            1,
            title, content, chapterList, "1/1"
        )
        item.balanceHolder = holder
        return item
    }

    override fun chapterIndex(): Int {
        return index
    }

    override fun nextChapterId(): Int? {
        return nextId
    }

    override fun parentChapterId(): Int? {
        return parentId
    }

    override fun nextPage(position: Int): PageItem? {
        return null
    }

    /**
     * Returns the same single page for every position, because the chapter has only one page.
     */
    override fun pageAt(position: Int): PageItem {
        val item = PageItem(
            PageItem.PageStyle.PAYMENT,
            this.index,
            this.pageContent ?: PageContent.TextContent(0),
            0,
            1,
            title, content, chapterList, "1/1"
        )
        item.balanceHolder = holder
        return item
    }

    override fun previousPage(position: Int): PageItem? {
        return null
    }
}
