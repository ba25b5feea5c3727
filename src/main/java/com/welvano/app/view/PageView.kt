package com.welvano.app.view

import android.graphics.Rect
import com.welvano.app.model.ChapterPageItem
import com.welvano.app.model.PageItem
import page.PageContent

/** An area drawn on a page that can be tapped (the chapter-end ad). */
interface PageAreaDrawable {
    fun bounds(): Rect?
}

/** The page on screen: the page item, the text selection and the paragraph comment hits. */
class PageView(val chapter: ChapterPageItem, val page: PageItem) {

    val currentPageItem: PageItem get() = page

    /** The selected paragraph, -1 when nothing is selected. */
    var selectionIndex = -1

    var endAdDrawable: PageAreaDrawable? = null
    var isEndAdVisible = false

    var commentEnabled = false
    val commentIconRects = HashMap<Int, Rect>()
    var commentClickIndex = -1

    val clickedCommentParagraphIndex: Int get() = commentClickIndex

    val selectedParagraph: Int get() = selectionIndex

    val textOfParagraph: String get() = paragraphText(commentClickIndex)

    val selectionText: String get() = paragraphText(selectionIndex)

    /** Selects the paragraph under the point (text-area coordinates); false when no line is there. */
    fun selectTextAt(x: Float, y: Float): Boolean {
        val content = page.content as? PageContent.Text ?: return false
        val line = content.lines.firstOrNull { y >= it.top && y <= it.bottom } ?: return false
        if (x < 0) return false
        selectionIndex = line.paragraphIndex
        return true
    }

    private fun paragraphText(index: Int): String {
        if (index < 1) return ""
        return chapter.content.split('\n').map { it.trim() }.filter { it.isNotEmpty() }.getOrElse(index - 1) { "" }
    }
}
