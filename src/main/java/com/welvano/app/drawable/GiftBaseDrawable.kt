package com.welvano.app.drawable

import android.graphics.Paint

/**
 * The base of the chapter-end gift and comment panel. Its subclass overrides nothing and nothing
 * calls a member of its own, so it is the tree's [PaintBaseDrawable] with a plain anti-aliased paint.
 */
open class GiftBaseDrawable : PaintBaseDrawable() {
    override fun createPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG)
}
