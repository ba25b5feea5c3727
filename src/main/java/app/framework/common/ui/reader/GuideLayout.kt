/*
 * A full-width hint in a frame that starts hidden. showGuide copies guideTips into the text view
 * and shows the frame. A tap on the frame, or a call to hide, makes it gone again.
 */
package app.framework.common.ui.reader

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** A one-time hint over the reader: [showGuide] shows [guideTips]; a tap puts it away. */
class GuideLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val tipsView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundColor(0xCC000000.toInt())
        setPadding(24, 24, 24, 24)
    }

    /**
     * Read only when showGuide runs, so a change made later shows at the next call.
     */
    var guideTips: String = ""

    init {
        addView(tipsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = GONE
        setOnClickListener { visibility = GONE }
    }

    fun showGuide() {
        tipsView.text = guideTips
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
