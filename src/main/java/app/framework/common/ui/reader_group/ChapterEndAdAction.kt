package app.framework.common.ui.reader_group

class ChapterEndAdAction(private val fragment: WelvaNoFragment) : Function0<Unit> {

    override fun invoke() {
        // The chapter is recorded before the ad is shown. The binding must exist here.
        fragment.chapterEndAdChapterId = fragment.bookReaderViewModel.currentChapter().id
        fragment.adDelegate.showAd("chapter_end", null)
        fragment.binding.readerPageView.refreshPage()
    }

}
