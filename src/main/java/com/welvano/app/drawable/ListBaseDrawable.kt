package com.welvano.app.drawable

import android.graphics.Paint

/**
 * The base of the chapter-end comment list panel. Its subclass adds no drawing and nothing calls a
 * member of its own, so it is the tree's [PaintBaseDrawable] with a plain anti-aliased paint.
 */
open class ListBaseDrawable : PaintBaseDrawable() {
    override fun createPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG)
}
