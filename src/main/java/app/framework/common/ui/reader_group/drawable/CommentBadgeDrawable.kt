/*
 * Hands PaintBaseDrawable a default Paint in a single fixed translucent color; everything else,
 * drawing included, comes from the base class.
 */
package app.framework.common.ui.reader_group.drawable

import android.graphics.Color
import android.graphics.Paint
import com.welvano.app.drawable.PaintBaseDrawable

class CommentBadgeDrawable : PaintBaseDrawable() {
    override fun createPaint(): Paint {
        return Paint().apply {
            // #4dab52ff：前两位 0x4d 为透明度（约 30%）
            this.color = Color.parseColor("#4dab52ff")
        }
    }

}
