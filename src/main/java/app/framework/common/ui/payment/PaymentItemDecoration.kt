/*
 * Gives each payment list row its padding in dp, chosen by the Epoxy model class at the row's
 * adapter position. Banner, SKU grid, channel title and SKU list title models each get their own
 * offsets, group models get none, and any other model gets a default.
 */
package app.framework.common.ui.payment

import android.graphics.Rect
import util.DensityUtil
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.ui.payment.epoxy_models.ActBannerItem_ as PaymentCardModel
import app.framework.common.ui.payment.epoxy_models.PaymentSkuItem_ as PaymentGridItemModel
import app.framework.common.ui.payment.epoxy_models.PaymentChannelTitleItem_ as PaymentListItemModel
import app.framework.common.ui.payment.epoxy_models.PaymentSkuListTitleItem_ as PaymentSectionModel
import com.airbnb.epoxy.GroupModel_
import com.airbnb.epoxy.EpoxyControllerAdapter

class PaymentItemDecoration : RecyclerView.ItemDecoration() {


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Rows being removed or not yet bound report a negative position, so their offsets stay as
        // the superclass left them.
        if(position<0)
            return
        // Without an EpoxyControllerAdapter the item gets no offsets.
        val adapter = parent.adapter as? EpoxyControllerAdapter ?: return outRect.setEmpty()
        // Checks run in order and the first matching class wins, so a model matching several types
        // takes the earlier branch's offsets.
        when(adapter.getModelAtPosition(position)) {
            is PaymentCardModel -> {
                outRect.top = DensityUtil.dpToPx(10)
                outRect.bottom = DensityUtil.dpToPx(4)
                outRect.left = DensityUtil.dpToPx(20)
                outRect.right = DensityUtil.dpToPx(20)
            }

            is PaymentGridItemModel -> {
                // Bottom is not set, so it keeps the superclass value and grid rows are spaced by
                // the 8dp top alone.
                outRect.top = DensityUtil.dpToPx(8)
                outRect.left = DensityUtil.dpToPx(16)
                outRect.right = DensityUtil.dpToPx(16)
            }

            is GroupModel_ -> {
                // GroupModel_ models get zero offsets on every side.
                outRect.setEmpty()
            }

            is PaymentListItemModel -> {
                outRect.top = DensityUtil.dpToPx(14)
                outRect.left = DensityUtil.dpToPx(24)
                outRect.right = DensityUtil.dpToPx(24)
                outRect.bottom = DensityUtil.dpToPx(14)
            }

            is PaymentSectionModel -> {
                outRect.top = DensityUtil.dpToPx(16)
                outRect.left = DensityUtil.dpToPx(24)
                outRect.right = DensityUtil.dpToPx(24)
                outRect.bottom = DensityUtil.dpToPx(10)
            }

            else -> {
                // This is the default for any other model: a row of an unlisted type gets 10dp
                // top, 16dp bottom and 24dp sides.
                outRect.top = DensityUtil.dpToPx(10)
                outRect.left = DensityUtil.dpToPx(24)
                outRect.right = DensityUtil.dpToPx(24)
                outRect.bottom = DensityUtil.dpToPx(16)
            }
        }
    }
}
