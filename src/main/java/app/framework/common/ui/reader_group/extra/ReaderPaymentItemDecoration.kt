/*
 * Sets the spacing around each row of the reader payment list from the Epoxy model bound at that
 * row's adapter position. Each model class gets fixed dp insets converted to pixels by
 * DensityUtil. Any unmatched model falls back to 20dp sides, 8dp top and 10dp bottom.
 */
package app.framework.common.ui.reader_group.extra

import android.graphics.Rect
import util.DensityUtil
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.ui.payment.epoxy_models.PaymentEmptyModel
import app.framework.common.ui.payment.epoxy_models.PaymentSectionHeaderModel
import app.framework.common.ui.reader_group.payment.epoxy_models.ReaderBannerModel
import app.framework.common.ui.reader_group.payment.epoxy_models.ReaderCoinModel
import app.framework.common.ui.reader_group.payment.epoxy_models.ReaderHeaderModel
import app.framework.common.ui.reader_group.payment.epoxy_models.ReaderPriceModel
import app.framework.common.ui.reader_group.payment.epoxy_models.ReaderRechargeModel
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyModel

class ReaderPaymentItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The super call zeroes outRect, so any side a branch leaves unassigned stays zero.
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // A negative position means the view has no adapter position, for example during removal,
        // so no offsets are added.
        if (position < 0) {
            return
        }
        val adapter = parent.adapter
        // The model lookup needs an Epoxy adapter; with any other adapter every offset is zero.
        if (adapter !is EpoxyControllerAdapter) {
            outRect.setEmpty()
            return
        }
        val model: EpoxyModel<*>? = adapter.getModelAtPosition(position)
        if (model is ReaderBannerModel) {
            outRect.left = DensityUtil.dpToPx(20)
            outRect.right = DensityUtil.dpToPx(20)
            outRect.bottom = DensityUtil.dpToPx(6)
        } else if (model is ReaderHeaderModel) {
            // The first header gets 6dp above it and later headers get 2dp, both with 16dp sides.
            if (position == 0) {
                outRect.top = DensityUtil.dpToPx(6)
                outRect.left = DensityUtil.dpToPx(16)
                outRect.right = DensityUtil.dpToPx(16)
            } else {
                outRect.top = DensityUtil.dpToPx(2)
                outRect.left = DensityUtil.dpToPx(16)
                outRect.right = DensityUtil.dpToPx(16)
            }
        } else if (model is PaymentSectionHeaderModel) {
            // Section headers only get 6dp below and keep the full width.
            outRect.bottom = DensityUtil.dpToPx(6)
        }
        else if (model is ReaderCoinModel) {
            // Coin and recharge rows share the same insets: 4dp top, 20dp sides, 8dp bottom.
            outRect.top = DensityUtil.dpToPx(4)
            outRect.left = DensityUtil.dpToPx(20)
            outRect.right = DensityUtil.dpToPx(20)
            outRect.bottom = DensityUtil.dpToPx(8)
        }
        else if (model is ReaderRechargeModel) {
            outRect.top = DensityUtil.dpToPx(4)
            outRect.left = DensityUtil.dpToPx(20)
            outRect.right = DensityUtil.dpToPx(20)
            outRect.bottom = DensityUtil.dpToPx(8)
        } else if (model is PaymentEmptyModel) {
            outRect.bottom = DensityUtil.dpToPx(6)
        } else if (model is ReaderPriceModel) {
            // Price rows are asymmetric: 20dp on the left but 14dp on the right.
            outRect.left = DensityUtil.dpToPx(20)
            outRect.right = DensityUtil.dpToPx(14)
        } else {
            outRect.left = DensityUtil.dpToPx(20)
            outRect.right = DensityUtil.dpToPx(20)
            outRect.top = DensityUtil.dpToPx(8)
            outRect.bottom = DensityUtil.dpToPx(10)
        }
    }

}
