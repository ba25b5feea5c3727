package app.framework.common.ui.reader_group

import android.view.View
import group.deny.app.util.KeyboardUtil

/**
 * listener to handle on focus change on the reader view
 */
class WelvaNoFocusListener(
  private val fragment: WelvaNoFragment
) : View.OnFocusChangeListener {

  override fun onFocusChange(v: View, hasFocus: Boolean) {
    fragment.apply {
      // Gaining focus hides the soft keyboard only while the setting view is not shown.
      if (hasFocus && !binding!!.readerSettingView.isShown)
        KeyboardUtil.showSoftInput(v, false)
    }
  }

}
