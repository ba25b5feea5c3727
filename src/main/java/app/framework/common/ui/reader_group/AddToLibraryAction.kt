/*
 * Adds the open book to the library, marks the cover as selected, then reports the library action
 * to analytics.
 */
package app.framework.common.ui.reader_group

import group.deny.app.analytics.AnalyticsTracker

class AddToLibraryAction(private val fragment: WelvaNoFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.bookReaderViewModel.addToLibrary()
        fragment.isCoverSelected = true
        // When bookInfo() is null, the section id is sent as the string "null".
        AnalyticsTracker.trackLibraryAction(
            fragment.chapterId.toString(),
            fragment.bookReaderViewModel.bookInfo()?.sectionId.toString(),
            true,
            "0"
        )
    }

}
