/*
 * Forwards every reader-view tap to the fragment, which toggles its bars.
 */
package app.framework.common.ui.reader_group

import com.welvano.app.view.ReaderView

class ReaderClickListener(private val fragment: WelvaNoFragment) : ReaderView.ReaderClickListener{
  override fun onClick() {
    fragment.apply {
      toggleBars()
    }
  }
}
