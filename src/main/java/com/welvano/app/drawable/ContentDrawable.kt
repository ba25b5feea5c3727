package com.welvano.app.drawable

import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * A drawable of a given content size with padding above and to the left of it: its intrinsic size
 * is the content's plus that padding, and drawing draws the content.
 */
abstract class ContentDrawable : Drawable() {

    abstract fun getContentWidth(): Int

    abstract fun getContentHeight(): Int

    open fun getPaddingTop(): Int = 0

    open fun getPaddingLeft(): Int = 0

    abstract fun drawContent(canvas: Canvas)

    override fun getIntrinsicWidth(): Int = getContentWidth() + getPaddingLeft()

    override fun getIntrinsicHeight(): Int = getContentHeight() + getPaddingTop()

    override fun draw(canvas: Canvas) = drawContent(canvas)
}
