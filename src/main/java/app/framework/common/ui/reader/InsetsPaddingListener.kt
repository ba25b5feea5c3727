/*
 * Sets a view's bottom padding to the bottom system inset, keeps its other paddings, and returns
 * the insets unchanged.
 */
package app.framework.common.ui.reader

import android.os.Build
import android.view.View
import android.view.WindowInsets

class InsetsPaddingListener: View.OnApplyWindowInsetsListener
{
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets
    {
        // Above Android 10 the typed navigation-bar inset is read. On Android 10 and below,
        // systemWindowInsetBottom is used.
        val bottom = if (Build.VERSION.SDK_INT >
            Build.VERSION_CODES.Q) {
            insets.getInsets(WindowInsets.Type.navigationBars()).bottom
        } else {
            insets.systemWindowInsetBottom
        }

        v.setPadding(
            v.paddingLeft,
            v.paddingTop,
            v.paddingRight,
            bottom
        )

        return insets
    }
}
