/*
 * Stores the pause flag and emits it on the view model's paused subject.
 */
package app.framework.common.ui.reader_group

fun ensureToolbarPauseChanged(
    fragment: WelvaNoFragment,
    isAutoScrolling: Boolean,
) {
    fragment.isPaused = isAutoScrolling
    fragment.bookReaderViewModel.pausedSubject.onNext(isAutoScrolling)
}
