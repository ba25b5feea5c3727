/*
 * Maps the stops evenly across the width inside the padding and the thumb's radius, draws the
 * track, dots and thumb from that map, and turns a touch's x back into the nearest stop. Setting
 * progress clamps it and tells the listener only on a real change. Touch drives the same setter,
 * and lifting the finger also reports the chosen stop.
 */
package app.framework.common.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import util.DensityUtil
import kotlin.math.roundToInt

/**
 * A bar of [segmentCount] stops (the reader's font sizes) with a thumb on one of them. [progress]
 * counts from 1. Each move to another stop (dragged or set) is reported; letting go reports the stop chosen.
 */
class SegmentSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    abstract class OnSegmentChangeListener {
        abstract fun onSegmentChanged(segmentPos: Int)
        abstract fun onSegmentSelected(segmentPos: Int)
    }

    var segmentCount = 7

    var progress = 1
        set(value) {
            val old = field
            // Out-of-range values are clamped: with seven stops, 9 becomes 7 and 0 becomes 1.
            field = value.coerceIn(1, segmentCount)
            invalidate()
            if (field != old) listener?.onSegmentChanged(field)
        }

    private var listener: OnSegmentChangeListener? = null
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = DensityUtil.dpToPx(2f) }
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val thumbRadius = DensityUtil.dpToPx(10f)

    fun setOnSeekListener(listener: OnSegmentChangeListener?) {
        this.listener = listener
    }

    /** The stops and line, the track behind them, and the thumb. */
    fun setColors(lineColor: Int, trackColor: Int, thumbColor: Int) {
        linePaint.color = lineColor
        trackPaint.color = trackColor
        thumbPaint.color = thumbColor
        invalidate()
    }

    private fun stopX(pos: Int): Float {
        val start = paddingLeft + thumbRadius
        val span = width - paddingRight - thumbRadius - start
        // Width 700, no padding, thumb radius 20: stops run from 20 to 680 every 110 px, so stop 4
        // sits at 350; a single stop sits at the start.
        return if (segmentCount <= 1) start else start + span * (pos - 1) / (segmentCount - 1)
    }

    private fun stopAt(x: Float): Int {
        val start = paddingLeft + thumbRadius
        // At least 1, so a view not yet laid out (width 0) never divides by zero or by a negative
        // span.
        val span = (width - paddingRight - thumbRadius - start).coerceAtLeast(1f)
        // The nearest stop, clamped to the bar: x 350 gives 330 / 660 * 6 = 3, plus 1 is stop 4; a
        // touch past either end picks that end's stop.
        return (((x - start) / span) * (segmentCount - 1)).roundToInt().coerceIn(0, segmentCount - 1) + 1
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        canvas.drawRoundRect(paddingLeft.toFloat(), cy - thumbRadius, (width - paddingRight).toFloat(), cy + thumbRadius, thumbRadius, thumbRadius, trackPaint)
        canvas.drawLine(stopX(1), cy, stopX(segmentCount), cy, linePaint)
        for (pos in 1..segmentCount) canvas.drawCircle(stopX(pos), cy, linePaint.strokeWidth * 1.5f, linePaint)
        // Ringed in the line's colour: the thumb takes the page's colour, which the panel may share.
        canvas.drawCircle(stopX(progress), cy, thumbRadius * 0.8f + linePaint.strokeWidth, linePaint)
        canvas.drawCircle(stopX(progress), cy, thumbRadius * 0.8f, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                progress = stopAt(event.x)
            }
            // The finger's stop is set first, which may report a change, and is then reported as
            // selected even if it did not change.
            MotionEvent.ACTION_UP -> listener?.onSegmentSelected(stopAt(event.x).also { progress = it })
        }
        return true
    }
}
