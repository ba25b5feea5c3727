package app.framework.common.ui.message

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * A message text folded to [FOLDED_LINES] lines until expanded. [isWarpEllipsed] tells whether the
 * folded text hides some of it; [isDisableTouche] lets taps pass to the row.
 */
class FoldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var mIsFold = true
        private set

    var isDisableTouche = false

    var isExpand: Boolean
        get() = !mIsFold
        set(value) {
            mIsFold = !value
            maxLines = if (value) Int.MAX_VALUE else FOLDED_LINES
        }

    val isWarpEllipsed: Boolean
        get() {
            val layout = layout ?: return false
            if (!mIsFold || layout.lineCount == 0) return false
            return layout.lineCount > FOLDED_LINES || layout.getEllipsisCount(layout.lineCount - 1) > 0
        }

    init {
        ellipsize = TextUtils.TruncateAt.END
        maxLines = FOLDED_LINES
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = if (isDisableTouche) false else super.onTouchEvent(event)

    companion object {
        const val FOLDED_LINES = 2
    }
}
