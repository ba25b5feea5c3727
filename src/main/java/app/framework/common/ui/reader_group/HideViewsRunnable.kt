/*
 * Builds a runnable that hides the reader's top and bottom panels and its settings background.
 */
package app.framework.common.ui.reader_group

import android.view.View

class HideViewsRunnable(
  private val view: View,
  private val fragment: WelvaNoFragment
): Runnable {
  override fun run() {
    fragment.apply {
      // The top panel moves up by its own height and the bottom panel moves down by its own. Both
      // are then set to GONE.
      readerBinding.topPanel.translationY = -readerBinding.topPanel.height.toFloat()
      readerBinding.readerBottomPanel.translationY = readerBinding.readerBottomPanel.height.toFloat()
      readerBinding.topPanel.visibility = View.GONE
      readerBinding.readerBottomPanel.visibility = View.GONE
      readerBinding.readerSettingBackground.visibility = View.GONE
    }
  }
}
