/*
 * Clears the chapter-end ad by calling the reader fragment's clearChapterEndAd.
 */
package app.framework.common.ui.reader

class ClearChapterEndAdAction(
    private val fragment: ReaderFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.clearChapterEndAd()
    }
}
