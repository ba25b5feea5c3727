/*
 * Handles a page action from the reader. An unauthenticated user gets a payment dialog for the
 * current chapter. Otherwise, direction 4 refreshes the battery level, shows the bottom bar and
 * updates the reading state. Any other direction publishes the chapter-switcher flag as the pause
 * state, both on the subject and on the fragment, and subscribes chapters with the error code.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.payment.dialog.PaymentDialogFragment

fun generateExtraViewsOnPageAction(
    fragment: WelvaNoFragment,
    error: Int,
    isAuthenticated: Boolean,
    shouldShowChapterSwitcher: Boolean,
    direction: Int,
) {
    if (isAuthenticated) {
        if (direction == 4) {
            fragment.batteryLevel = fragment.getBookReaderViewModel().currentBatteryInfo().level
            fragment.setBottomBarVisible(true)
            fragment.getBookReaderViewModel().updateReadingState()
        } else {
            fragment.getBookReaderViewModel().pausedSubject.onNext(shouldShowChapterSwitcher)
            fragment.isPaused = shouldShowChapterSwitcher
            fragment.getBookReaderViewModel().subscribeChapters(error)
        }
    } else {
        PaymentDialogFragment.Companion.newInstance(
            sourcePage = "reader",
            chapterId = fragment.getChapterId().toString()
        ).show(fragment.childFragmentManager, "PaymentDialogFragment")
    }
}
