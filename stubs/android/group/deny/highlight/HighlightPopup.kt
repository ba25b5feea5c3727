// Replacement for the highlight-guide library that the app bundles under group.deny.highlight
// (not served by the registry): a mask over the window that dims everything but the highlighted
// views and shows a tips view placed against each. A tap on the mask and, when asked, the back key
// dismiss it.
package group.deny.highlight

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class HighlightPopup(private val root: ViewGroup) {

    constructor(activity: Activity) : this(activity.window.decorView as ViewGroup)
    constructor(fragment: Fragment) : this(fragment.requireActivity())
    constructor(view: View) : this((view.rootView as? ViewGroup) ?: view as ViewGroup)

    private val parameterProviders = mutableListOf<() -> HighlightParameter>()
    private val mask = MaskView(root.context)
    private var onDismiss: (() -> Unit)? = null
    private var dismissOnTouch = true
    private var interceptBack = false

    var isShowing = false
        private set

    fun setHighlightParameter(block: () -> HighlightParameter) = apply { parameterProviders += block }

    /** False: no dimming and no cut-out, only the tips views. */
    fun enableHighlight(enable: Boolean) = apply { mask.highlightEnabled = enable }

    fun setBackgroundColor(color: Int) = apply { mask.maskColor = color }

    fun interceptBackPressed(intercept: Boolean = true) = apply { interceptBack = intercept }

    /** Whether a tap on the mask outside the tips views dismisses it (the default). */
    fun outsideDismiss(dismiss: Boolean = true) = apply { dismissOnTouch = dismiss }

    fun setOnDismissCallback(callback: () -> Unit) = apply { onDismiss = callback }

    @SuppressLint("ClickableViewAccessibility")
    fun show() {
        if (isShowing) return
        isShowing = true
        mask.entries.clear()
        for (provider in parameterProviders) {
            val parameter = provider()
            val anchor = parameter.highlightView ?: root.findViewById(parameter.highlightViewId)
            val tips = parameter.tipsView ?: if (parameter.tipsViewId != 0) {
                LayoutInflater.from(root.context).inflate(parameter.tipsViewId, mask, false)
            } else null
            if (tips != null) {
                (tips.parent as? ViewGroup)?.removeView(tips)
                mask.addView(tips, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            mask.entries += MaskView.Entry(anchor, tips, parameter.constraints.toList(), parameter.marginOffset)
        }
        mask.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && dismissOnTouch) dismiss()
            true
        }
        mask.isFocusableInTouchMode = true
        mask.setOnKeyListener { _, keyCode, event ->
            if (interceptBack && keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) dismiss()
                true
            } else false
        }
        root.addView(mask, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mask.requestFocus()
    }

    fun dismiss() {
        if (!isShowing) return
        isShowing = false
        root.removeView(mask)
        mask.removeAllViews()
        onDismiss?.invoke()
    }

    /** The overlay: dims the window, cuts out the highlighted views and places the tips views. */
    private class MaskView(context: Context) : FrameLayout(context) {
        class Entry(val anchor: View?, val tips: View?, val constraints: List<Constraints>, val offset: MarginOffset)

        val entries = mutableListOf<Entry>()
        var highlightEnabled = true
        var maskColor = Color.parseColor("#99000000")
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

        init {
            setWillNotDraw(false)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        private fun anchorRect(anchor: View): RectF {
            val at = IntArray(2)
            val base = IntArray(2)
            anchor.getLocationInWindow(at)
            getLocationInWindow(base)
            val left = (at[0] - base[0]).toFloat()
            val top = (at[1] - base[1]).toFloat()
            return RectF(left, top, left + anchor.width, top + anchor.height)
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            for (entry in entries) {
                val tips = entry.tips ?: continue
                val anchor = entry.anchor?.let(::anchorRect) ?: RectF(0f, 0f, 0f, 0f)
                val o = entry.offset
                val x = if (Constraints.EndToEnd in entry.constraints) anchor.right - o.end - tips.width
                else anchor.left + o.start
                val y = if (Constraints.BottomToTop in entry.constraints) anchor.top - o.bottom - tips.height
                else anchor.bottom + o.top
                tips.layout(x.toInt(), y.toInt(), x.toInt() + tips.width, y.toInt() + tips.height)
            }
        }

        override fun onDraw(canvas: Canvas) {
            if (!highlightEnabled) return
            canvas.drawColor(maskColor)
            for (entry in entries) {
                entry.anchor?.let { canvas.drawRect(anchorRect(it), clear) }
            }
        }
    }
}
