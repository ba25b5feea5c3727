package com.welvano.app.view

/** The reader's host: tells the view where the book ends and loads the chapters it turns to. */
interface ChapterSwitchListener {
    fun isLastChapter(): Boolean
    fun isFirstChapter(): Boolean

    /** -1 preloads the previous chapter, 1 the next, 0 both. */
    fun onPreloadChapters(type: Int)
    fun onClickPrevious()
    fun onClickNext()
}
