/*
 * Applies a full-screen change in three places, the fragment flag, the config repository and the
 * reader view, so all three hold the same value.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.reader.ReaderConfigViewModel
import app.framework.common.ui.reader.readerView

fun ensureToolbarFullScreenChanged(
    fragment: WelvaNoFragment,
    isFullScreen: Boolean,
) {
    fragment.isFullscreen = isFullScreen
    (fragment.lazyReaderStateHolder.value as ReaderConfigViewModel).repository.setFullScreen(isFullScreen)
    fragment.mBinding.readerView.setFullScreen(isFullScreen)
}
