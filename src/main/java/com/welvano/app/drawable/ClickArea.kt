package com.welvano.app.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint

/**
 * A tappable band drawn on a page: as tall as its content, drawn by the subclass with its text
 * paint, its tappable part being the rounded bounds that the subclass reports.
 */
abstract class ClickArea : Drawable() {

    abstract fun getTextPaint(): TextPaint

    abstract fun getContentHeight(): Int

    abstract fun getRoundedBounds(): Rect

    abstract fun drawContent(canvas: Canvas)

    override fun getIntrinsicHeight(): Int = getContentHeight()

    override fun draw(canvas: Canvas) = drawContent(canvas)

    override fun setAlpha(alpha: Int) {
        getTextPaint().alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        getTextPaint().colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
