/*
 * Gives CommentBaseDrawable an anti-aliased 9sp paint in the constructor's color and draws the
 * optional icon inside the bounds; a null icon draws nothing.
 */
package app.framework.common.ui.reader_group.drawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.welvano.app.drawable.CommentBaseDrawable
import util.DensityUtil

class CommentCountDrawable(val icon: Drawable?, val color: Int) : CommentBaseDrawable() {
    private val padding = DensityUtil.dpToPx(4)


    override fun createPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@CommentCountDrawable.color
            textSize = DensityUtil.sp2px(9f)
        }
    }

    override fun drawIcon(canvas: Canvas) {
        // Insetting both sides shrinks the icon by 8dp on each axis: 24dp bounds leave a 16dp
        // icon.
        icon?.setBounds(bounds.left + padding,
            bounds.top + padding,
            bounds.right - padding,
            bounds.bottom - padding)
        icon?.draw(canvas)
    }
}
