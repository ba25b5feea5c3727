package group.deny.app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows or hides the soft keyboard for a text field. */
object KeyboardUtil {
  fun showSoftInput(view: View, show: Boolean) {
    val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (show) manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    else manager.hideSoftInputFromWindow(view.windowToken, 0)
  }
}
