package readerlayout

import android.graphics.Paint
import android.graphics.Typeface
import com.welvano.app.model.ChapterPageItem
import com.welvano.app.model.PageItem
import page.PageContent

/**
 * The reader's page geometry and text settings, and the pagination of a chapter's text: paragraphs
 * are the text's lines, broken into lines that fit the page width, lines into pages that fit the
 * text area (page height less the top padding twice, the title band and the header).
 */
class ReaderLayout(density: Float = 1f) {

    class Paddings(var left: Int, var topPx: Int, var headerPx: Int, var bottomPx: Int) {
        fun start() = left
        fun top() = topPx
        fun header() = headerPx
        fun bottom() = bottomPx
    }

    class Title(var heightPx: Int) {
        fun height() = heightPx
    }

    val paddings = Paddings((16 * density).toInt(), (12 * density).toInt(), (8 * density).toInt(), (24 * density).toInt())
    val title = Title((20 * density).toInt())

    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val scaledDensity = density

    /** Text size in sp (14..26 in the settings panel). */
    var textSizeSp = 18
        set(value) { field = value; textPaint.textSize = value * scaledDensity }

    /** Extra space between lines, as a fraction of the text size. */
    var lineSpacing = 0.5f

    /** Extra space between paragraphs, as a fraction of the text size. */
    var paragraphSpacing = 0.6f

    init {
        textSizeSp = 18
        titlePaint.textSize = 13 * density
    }

    fun setTypeface(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    fun textTop(): Float = (paddings.top() * 2 + title.height() + paddings.header()).toFloat()

    /** Lays [chapter] out for a page of [width] x [height] pixels, once per size and text settings (the font too). */
    fun layout(chapter: ChapterPageItem, width: Int, height: Int) {
        val key = (((width.toLong() shl 32) or (height.toLong() shl 12) or (textSizeSp.toLong() shl 4) or
            (lineSpacing * 10).toLong()) * 31 + System.identityHashCode(textPaint.typeface)) * 31 +
            paragraphSpacing.toRawBits()
        if (chapter.layoutKey == key && chapter.pages.isNotEmpty()) return
        chapter.pages = paginate(chapter.chapterId, chapter.title, chapter.content, width, height)
        chapter.layoutKey = key
    }

    fun paginate(chapterId: Int, chapterTitle: String, text: String, width: Int, height: Int): List<PageItem> {
        pageWidth = width
        pageHeight = height
        val lines = layoutLines(text, byParagraph(text, "", false), config.lineWidth())
        val pages = buildPages(0, lines).mapIndexed { index, content -> PageItem(chapterId, index, content, chapterTitle) }
        return pages.ifEmpty { listOf(PageItem(chapterId, 0, PageContent.Text(emptyList()), chapterTitle)) }
    }

    /** The page size last laid out. */
    private var pageWidth = 0
    private var pageHeight = 0

    /** The page's text measures, for the page providers. */
    val config = Config()

    inner class Config {
        /** The width a text line may take. */
        fun lineWidth(): Float = (pageWidth - paddings.start() * 2).coerceAtLeast(1).toFloat()

        /** The text's side padding; the page has no margin outside it. */
        fun contentPadding() = paddings.start()
        fun contentMargin() = 0
    }

    /**
     * Breaks [paragraphs] (each with where it starts in [text]) into lines that fit [width], their
     * tops counted from the first line on, with the paragraph spacing after each paragraph.
     */
    fun layoutLines(text: String, paragraphs: List<Pair<Int, String>>, width: Float): List<PageContent.Line> {
        val fm = textPaint.fontMetrics
        val lineHeight = (fm.descent - fm.ascent).coerceAtLeast(1f)
        val step = lineHeight + textPaint.textSize * lineSpacing
        val lines = ArrayList<PageContent.Line>()
        var y = 0f
        paragraphs.forEachIndexed { index, (base, trimmed) ->
            // Paragraphs count from 1: the comment API's paragraph 0 stands for the whole chapter.
            val paragraphIndex = index + 1
            var pos = 0
            while (pos < trimmed.length) {
                val end = fit(trimmed, pos, width)
                lines.add(PageContent.Line(trimmed.substring(pos, end), base + pos, base + end, y, y + lineHeight,
                    y - fm.ascent, paragraphIndex, end >= trimmed.length))
                y += step
                pos = end
                while (pos < trimmed.length && trimmed[pos] == ' ') pos++
            }
            y += textPaint.textSize * paragraphSpacing
        }
        return lines
    }

    /** [title] (after [prefix], when given) broken into lines of the text's width. */
    fun layoutTitle(prefix: String?, title: String): List<String> {
        val text = if (prefix.isNullOrEmpty()) title else "$prefix $title"
        val lines = ArrayList<String>()
        var pos = 0
        while (pos < text.length) {
            val end = fit(text, pos, config.lineWidth())
            lines.add(text.substring(pos, end))
            pos = end
            while (pos < text.length && text[pos] == ' ') pos++
        }
        return lines
    }

    /**
     * Puts [lines] on pages that fit the text area, the first page less the room of [titleLines]
     * title lines; each page's lines are placed from its top.
     */
    fun buildPages(titleLines: Int, lines: List<PageContent.Line>): List<PageContent.Text> {
        val fm = textPaint.fontMetrics
        val lineHeight = (fm.descent - fm.ascent).coerceAtLeast(1f)
        var areaHeight = (pageHeight - textTop() - paddings.bottom()).coerceAtLeast(1f) - titleLines * lineHeight
        val pages = ArrayList<PageContent.Text>()
        var page = ArrayList<PageContent.Line>()
        var top = 0f
        for (line in lines) {
            if (page.isEmpty()) top = line.top
            if (line.top - top + lineHeight > areaHeight && page.isNotEmpty()) {
                pages.add(PageContent.Text(page))
                areaHeight = (pageHeight - textTop() - paddings.bottom()).coerceAtLeast(1f)
                page = ArrayList()
                top = line.top
            }
            page.add(PageContent.Line(line.text, line.start, line.end, line.top - top, line.bottom - top,
                line.baseline - top, line.paragraphIndex, line.isParagraphEnd))
        }
        if (page.isNotEmpty()) pages.add(PageContent.Text(page))
        return pages
    }

    companion object {
        /**
         * The paragraphs of [text] (its lines, trimmed; blank ones left out) with where each starts
         * in it. Lines break at spaces in every [language]; [hyphenate] splits no word.
         */
        fun byParagraph(text: String, language: String, hyphenate: Boolean): List<Pair<Int, String>> {
            val paragraphs = ArrayList<Pair<Int, String>>()
            var offset = 0
            for (paragraph in text.split('\n')) {
                val trimmed = paragraph.trim()
                if (trimmed.isNotEmpty()) paragraphs.add(Pair(offset + paragraph.indexOf(trimmed), trimmed))
                offset += paragraph.length + 1
            }
            return paragraphs
        }
    }

    /** The end of the longest piece of [s] from [start] that fits [width], broken at a space where one fits. */
    private fun fit(s: String, start: Int, width: Float): Int {
        var end = start + 1
        while (end < s.length && textPaint.measureText(s, start, end + 1) <= width) end++
        if (end < s.length) {
            val space = s.lastIndexOf(' ', end)
            if (space > start) return space
        }
        return end
    }
}
