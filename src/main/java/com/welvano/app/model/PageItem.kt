package com.welvano.app.model

import page.PageContent

/** One page of a chapter: its [index] in the chapter and what it shows. */
class PageItem(val chapterId: Int, val index: Int, val content: PageContent, val title: String) {

    /** Page colours and day/night mode; 0 day, 1 night. */
    data class PageStyle(val mode: Int = 0, val background: UInt = 0xFFF5F0E6u, val foreground: UInt = 0xFF333333u)
}
