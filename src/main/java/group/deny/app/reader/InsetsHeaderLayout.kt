package group.deny.app.reader

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout

/** A header column that keeps its content below the status bar: the top inset becomes its top padding. */
class InsetsHeaderLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val baseTop = paddingTop

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        @Suppress("DEPRECATION")
        setPadding(paddingLeft, baseTop + insets.systemWindowInsetTop, paddingRight, paddingBottom)
        return insets
    }
}
