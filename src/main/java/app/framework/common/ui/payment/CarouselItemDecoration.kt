/*
 * Adds horizontal spacing around each payment-channel card in the carousel: 24dp before the first
 * card, 14dp before every other card, and 20dp after the last one.
 */
package app.framework.common.ui.payment

import android.graphics.Rect
import util.DensityUtil
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.model.PaymentChannel

class CarouselItemDecoration(private val items: List<PaymentChannel>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // 获取视图的适配器位置。
        val position = parent.getChildAdapterPosition(view)
        // 判断视图是否为第一个item。
        if (position == 0) {
            // 在第一张设置左边距。
            outRect.left = DensityUtil.dpToPx(24)
        } else {
            outRect.left = DensityUtil.dpToPx(14)
        }
        // The last card is found from the size of the list passed in. With one channel, position 0
        // is also the last, so it gets both margins. A position of NO_POSITION (-1) takes the 14dp
        // branch.
        if (position == items.size - 1) {
            // 在最后一张设置右边距。
            outRect.right = DensityUtil.dpToPx(20)
        }
    }
}
