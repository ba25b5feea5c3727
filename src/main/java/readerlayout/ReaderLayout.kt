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

    /** Lays [chapter] out for a page of [width] x [height] pixels, once per size and settings. */
    fun layout(chapter: ChapterPageItem, width: Int, height: Int) {
        val key = (width.toLong() shl 32) or (height.toLong() shl 12) or (textSizeSp.toLong() shl 4) or
            (lineSpacing * 10).toLong()
        if (chapter.layoutKey == key && chapter.pages.isNotEmpty()) return
        chapter.pages = paginate(chapter.chapterId, chapter.title, chapter.content, width, height)
        chapter.layoutKey = key
    }

    fun paginate(chapterId: Int, chapterTitle: String, text: String, width: Int, height: Int): List<PageItem> {
        val lineWidth = (width - paddings.start() * 2).coerceAtLeast(1).toFloat()
        val areaHeight = (height - textTop() - paddings.bottom()).coerceAtLeast(1f)
        val fm = textPaint.fontMetrics
        val lineHeight = (fm.descent - fm.ascent).coerceAtLeast(1f)
        val step = lineHeight + textPaint.textSize * lineSpacing
        val pages = ArrayList<PageItem>()
        var lines = ArrayList<PageContent.Line>()
        var y = 0f
        // Paragraphs count from 1: the comment API's paragraph 0 stands for the whole chapter.
        var paragraphIndex = 1
        var offset = 0
        for (paragraph in text.split('\n')) {
            val start = offset
            offset += paragraph.length + 1
            val trimmed = paragraph.trim()
            if (trimmed.isEmpty()) continue
            val base = start + paragraph.indexOf(trimmed)
            var pos = 0
            while (pos < trimmed.length) {
                val end = fit(trimmed, pos, lineWidth)
                if (y + lineHeight > areaHeight && lines.isNotEmpty()) {
                    pages.add(PageItem(chapterId, pages.size, PageContent.Text(lines), chapterTitle))
                    lines = ArrayList()
                    y = 0f
                }
                val isEnd = end >= trimmed.length
                lines.add(PageContent.Line(trimmed.substring(pos, end), base + pos, base + end, y, y + lineHeight,
                    y - fm.ascent, paragraphIndex, isEnd))
                y += step
                pos = end
                while (pos < trimmed.length && trimmed[pos] == ' ') pos++
            }
            y += textPaint.textSize * paragraphSpacing
            paragraphIndex++
        }
        if (lines.isNotEmpty() || pages.isEmpty()) {
            pages.add(PageItem(chapterId, pages.size, PageContent.Text(lines), chapterTitle))
        }
        return pages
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
