package group.deny.app.reader

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout
import app.framework.common.ui.reader.InsetsPaddingListener

/** A bottom panel that keeps its content above the navigation bar: the bottom inset becomes its bottom padding. */
class InsetsNavigationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets =
        InsetsPaddingListener().onApplyWindowInsets(this, insets)
}
