/*
 * Applies a new switchPage value to the fragment and its saved settings, then to the view's loaded
 * page chapters before redrawing.
 */
package app.framework.common.ui.reader

class ReaderPageThemeHandler(
    private val fragment: ReaderFragment,
) : (Boolean) -> Unit {
    override fun invoke(switchPage: Boolean) {
        fragment.switchPage = switchPage
        fragment.repository.settings.setSwitchPage(switchPage)
        val readerPageView = fragment.mBinding.verticalScrollReadView
        // Safe calls skip any chapter that is not loaded, while the loaded ones all get the same
        // value.
        readerPageView.currentPageChapter?.switchPage = switchPage
        readerPageView.nextPageChapter?.switchPage = switchPage
        readerPageView.previousPageChapter?.switchPage = switchPage
        readerPageView.refresh()
    }
}
