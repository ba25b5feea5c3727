/*
 * Sets spacing for each item in the payment list by checking which Epoxy model sits at that
 * adapter position. The section header, card and footer aliases get fixed dp insets and the empty
 * alias gets none. Any other model gets 12dp above and 6dp on each side.
 */
package app.framework.common.ui.payment.dialog

import android.graphics.Rect
import util.DensityUtil
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.ui.payment.epoxy_models.ActBannerItem_ as PaymentCardModel
import app.framework.common.ui.payment.epoxy_models.PaymentChannelCarouselModel_ as PaymentEmptyModel
import app.framework.common.ui.payment.epoxy_models.PaymentSummaryModel_ as PaymentFooterModel
import app.framework.common.ui.payment.epoxy_models.PaymentSkuListTitleDialogItem_ as PaymentSectionHeaderModel
import com.airbnb.epoxy.EpoxyControllerAdapter

class PaymentItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)
        // getChildAdapterPosition returns a negative value (NO_POSITION) while the view has no
        // bound position, for example during removal. In that case rect is left as super set it.
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            return
        }
        val adapter = parent.adapter
        // The model lookup needs an EpoxyControllerAdapter, so under any other adapter the item
        // gets no spacing.
        if (adapter !is EpoxyControllerAdapter) {
            rect.setEmpty()
            return
        }
        when (val model = adapter.getModelAtPosition(position)) {
            is PaymentSectionHeaderModel -> {
                // dpToPx converts density-independent units to pixels, so every gap scales with
                // screen density. The header gets only 12dp side insets.
                rect.top = DensityUtil.dpToPx(0)
                rect.left = DensityUtil.dpToPx(12)
                rect.right = DensityUtil.dpToPx(12)
                rect.bottom = DensityUtil.dpToPx(0)
            }
            is PaymentEmptyModel -> {
                rect.setEmpty()
            }
            is PaymentCardModel -> {
                rect.top = DensityUtil.dpToPx(16)
                rect.left = DensityUtil.dpToPx(20)
                rect.right = DensityUtil.dpToPx(20)
                rect.bottom = DensityUtil.dpToPx(16)
            }
            is PaymentFooterModel -> {
                rect.top = DensityUtil.dpToPx(12)
                rect.left = DensityUtil.dpToPx(20)
                rect.right = DensityUtil.dpToPx(20)
                rect.bottom = DensityUtil.dpToPx(12)
            }
            else -> {
                rect.top = DensityUtil.dpToPx(12)
                rect.left = DensityUtil.dpToPx(6)
                rect.right = DensityUtil.dpToPx(6)
                rect.bottom = DensityUtil.dpToPx(0)
            }
        }

    }

}
