/*
 * Wraps an optional image as ContentDrawable content sized to the image's intrinsic size, with 4dp
 * top padding and none on the left. Each draw fills the bounds with a fully transparent paint and
 * then stretches the image over the same bounds. setAlpha and setColorFilter change only that
 * background paint, not the image, and then call invalidateSelf to request a redraw.
 */
package app.framework.common.ui.reader_group.drawable

import android.graphics.Canvas
import util.DensityUtil
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.welvano.app.drawable.ContentDrawable

/**
 * A null drawable is allowed. Sizes then fall back to DensityUtil.dpToPx(0), and only the transparent
 * background is drawn.
 */
class PaddedImageDrawable(private val drawable: Drawable?) : ContentDrawable() {

    // 背景绘制画笔（透明实心）
    private val paint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#00000000")
            style = Paint.Style.FILL
        }

    override fun getContentWidth(): Int {
        return drawable?.intrinsicWidth ?: DensityUtil.dpToPx(0)
    }

    override fun getContentHeight(): Int {
        return drawable?.intrinsicHeight ?: DensityUtil.dpToPx(0)
    }
    override fun getPaddingTop(): Int {
        return DensityUtil.dpToPx(4)
    }

    override fun getPaddingLeft(): Int {
        return DensityUtil.dpToPx(0)
    }


    override fun drawContent(canvas: Canvas) {


        // 1. 绘制背景
        val backgroundRect = RectF(bounds)
        // Zero radii make this a plain rectangle covering the bounds.
        canvas.drawRoundRect(
            backgroundRect,
            0f, // 圆角半径
            0f, // 圆角半径
            paint
        )

        // 2. 绘制图片
        drawable?.let { image ->
            // 设置图片绘制边界
            image.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)

            // 绘制图片
            image.draw(canvas)
        }
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }
}
