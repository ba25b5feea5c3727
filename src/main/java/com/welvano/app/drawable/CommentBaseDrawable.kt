package com.welvano.app.drawable

import android.graphics.Canvas
import android.graphics.Paint

/**
 * A paragraph's comment count: the subclass's icon, with the count written in the middle of the
 * bounds in the subclass's paint. A count of 0 draws the icon alone.
 */
abstract class CommentBaseDrawable : PaintBaseDrawable() {

    var count = 0

    abstract override fun createPaint(): Paint

    abstract fun drawIcon(canvas: Canvas)

    override fun draw(canvas: Canvas) {
        drawIcon(canvas)
        if (count <= 0) return
        val text = count.toString()
        val metrics = paint.fontMetrics
        val x = bounds.exactCenterX() - paint.measureText(text) / 2
        val y = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2
        canvas.drawText(text, x, y, paint)
    }
}
