/*
 * Sets the horizontal insets of payment channel items in a RecyclerView. The first item gets a
 * 20dp left inset and later items 14dp. The last item, judged by the channel list's size, also
 * gets a 20dp right inset.
 */
package app.framework.common.ui.payment.dialog

import android.graphics.Rect
import util.DensityUtil
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.model.PaymentChannel

public class PaymentChannelSpacing(private val channels: List<PaymentChannel>) :
    RecyclerView.ItemDecoration() {
    public override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == 0) {
            outRect.left = DensityUtil.dpToPx(20)
        } else {
            outRect.left = DensityUtil.dpToPx(14)
        }
        // This uses the constructor list's size, so that list must match the adapter's item count.
        // With one channel, position 0 gets 20dp on both sides.
        if (adapterPosition == channels.size - 1) {
            outRect.right = DensityUtil.dpToPx(20)
        }
    }
}
