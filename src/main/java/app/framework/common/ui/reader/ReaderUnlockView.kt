package app.framework.common.ui.reader

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The offer to unlock the book shown on its locked pages; [bookId] goes to the pay screen it opens. */
class ReaderUnlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var bookId: String? = null
}
