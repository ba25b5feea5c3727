/*
 * Shows the bottom mark of the payment sheet once the RecyclerView this listens to is laid out
 * with more content still below.
 */
package app.framework.common.ui.reader_group.extra

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProductPaymentBinding

class BottomMarkLayoutListener(private val binding: ProductPaymentBinding) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (view is RecyclerView) {
            // Direction 1 asks whether the list can scroll further down.
            if (view.canScrollVertically(1)) {
                binding.bottomMark.visibility = View.VISIBLE
            }
        }
    }
}
