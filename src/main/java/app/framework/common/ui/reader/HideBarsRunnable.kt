/*
 * Hides the reader's top and bottom panels and the settings background, moving each panel
 * off-screen before removing it from layout.
 */
package app.framework.common.ui.reader

import android.view.View

class HideBarsRunnable(
    val view: View,
    val fragment: ReaderFragment
) : Runnable {
    override fun run() {
        val topPanel = ReaderFragment.getBinding(fragment).topPanel
        // Shifting by the panel's own height puts it just past the screen edge; a height of 0
        // before layout means no shift.
        val offset = -ReaderFragment.getBinding(fragment).topPanel.height.toFloat()
        topPanel.setTranslationY(offset)
        val readerBottomPanel = ReaderFragment.getBinding(fragment).readerBottomPanel
        val bottomOffset = ReaderFragment.getBinding(fragment).readerBottomPanel.height.toFloat()
        readerBottomPanel.setTranslationY(bottomOffset)
        // 8 is View.GONE, so these views also give up their layout space.
        ReaderFragment.getBinding(fragment).topPanel.setVisibility(8)
        ReaderFragment.getBinding(fragment).readerBottomPanel.setVisibility(8)
        ReaderFragment.getBinding(fragment).readerSettingBackground.setVisibility(8)
    }
}
