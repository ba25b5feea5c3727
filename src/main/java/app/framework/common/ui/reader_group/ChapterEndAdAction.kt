package app.framework.common.ui.reader_group

import app.binding.ReaderBinding2

class ChapterEndAdAction(private val fragment: WelvaNoFragment) : Function0<Unit> {

    override fun invoke() {
        // The chapter is recorded before the ad is shown. The binding must exist here, or the cast
        // throws.
        fragment.chapterEndAdChapterId = fragment.bookReaderViewModel.currentChapter().id
        fragment.adDelegate.showAd("chapter_end", null)
        (fragment.binding!! as ReaderBinding2).readerPageView.refresh()
    }

}
