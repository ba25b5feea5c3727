package app.framework.common.ui.reader_group.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The payment sheet's marks (over the balance and below the packs list): its binding and listeners
 * only look it up and show or hide it, so it is a plain view that the layout sizes and colours.
 */
class TailorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs)
