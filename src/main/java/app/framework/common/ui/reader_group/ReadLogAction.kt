package app.framework.common.ui.reader_group

import app.bookstore.model.ReadLog

class ReadLogAction(private val fragment: WelvaNoFragment, private val log: ReadLog) : Function0<Unit> {

    override fun invoke() {
        fragment.setBottomBarVisible(true)
        // Set before loadChapter; the chapter is shown at this position once loaded.
        fragment.restoredPosition = log.chapterPosition
        fragment.bookReaderViewModel.loadChapter(log.chapterId, 0, false)
    }

}
