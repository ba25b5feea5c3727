package com.welvano.app.model

import page.PageContent

/** One page of a chapter: its [index] in the chapter and what it shows. */
class PageItem(val chapterId: Int, val index: Int, val content: PageContent, val title: String) {

    /** What the page is: a chapter's text, or a page provider's cover or unlock page. */
    var style = PageStyle.CONTENT

    /** What a provider's page shows besides its content (the cover's book, the unlock page's prices). */
    var pageInfo: Any? = null

    /** The page's chapter text, its title's lines and its label ("1/1"), as a page provider gives them. */
    var text = ""
    var titleLines: List<Any> = emptyList()
    var label = ""

    constructor(style: PageStyle, chapterId: Int, content: PageContent, index: Int, pageCount: Int, title: String,
                text: String, titleLines: List<Any>, label: String) : this(chapterId, index, content, title) {
        this.style = style
        this.text = text
        this.titleLines = titleLines
        this.label = label
    }

    enum class PageStyle { CONTENT, COVER, UNLOCK }
}
