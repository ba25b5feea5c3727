/*
 * Records the cover-selected flag from the boolean it receives. When that value is false and
 * `addToLibrary` is set, it resets the view model extension, forces the flag back to true, resets
 * analytics and logs a library action.
 */
package app.framework.common.ui.reader_group

import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker

class EnsureSubscribeBookExtension(private val fragment: WelvaNoFragment) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        fragment.isCoverSelected = p1
        if (p1.not() && fragment.addToLibrary) {
            fragment.bookReaderViewModel.resetExtension()
            // 更新状态
            fragment.isCoverSelected = true
            AnalyticsHolder.reset()
            AnalyticsTracker.trackLibraryAction(
                fragment.bookId.toString(),
                fragment.bookReaderViewModel.book?.bookId?.toString() ?: "0",
                false,
                "6"
            )
        } else {
            fragment.isCoverSelected = p1
        }
    }
}
