/*
 * Sets the gaps around each item of an Epoxy-backed RecyclerView according to the model at that
 * position. getItemOffsets looks the model up through the EpoxyControllerAdapter and picks offsets
 * by model type. Two-, three- and four-column book rows split horizontal space by the model's
 * index, and headers and footers get only a top gap. Any other model, or an adapter of another
 * type, gets no offset.
 */
package app.framework.common.ui.home.recommend

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.ui.home.epoxy_models.FirstRowBookModel
import app.framework.common.ui.home.epoxy_models.FooterModel
import app.framework.common.ui.home.epoxy_models.FourthRowBookModel
import app.framework.common.ui.home.epoxy_models.HeaderModel
import app.framework.common.ui.home.epoxy_models.SecondRowBookModel
import app.framework.common.ui.home.epoxy_models.ThirdRowBookModel
import com.airbnb.epoxy.EpoxyControllerAdapter
import util.DensityUtil

class SubRecommendSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        if (adapter is EpoxyControllerAdapter) {
            val currentModel = adapter.getModelAtPosition(position)
            // Two items per row: even indices get a 20dp outer margin on the left and 10dp on the
            // inner side, odd indices the reverse, so the pair sits 20dp apart and both cells lose
            // the same 30dp of width.
            if (currentModel is FirstRowBookModel) {
                if (currentModel.index % 2 == 0) {//左边的item的
                    outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(16), DensityUtil.dpToPx(10), 0)
                } else {
                    outRect.set(DensityUtil.dpToPx(10), DensityUtil.dpToPx(16), DensityUtil.dpToPx(20), 0)
                }
                return
            }
            // Same two-column scheme with 8dp inner sides, leaving 16dp between the pair.
            if (currentModel is SecondRowBookModel) {
                if (currentModel.index % 2 == 0) {//左边的item的
                    outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(16), DensityUtil.dpToPx(8), 0)
                } else {
                    outRect.set(DensityUtil.dpToPx(8), DensityUtil.dpToPx(16), DensityUtil.dpToPx(20), 0)
                }
                return
            }
            // Headers and footers span the row, so they only get a 12dp top gap.
            if (currentModel is HeaderModel) {
                outRect.set(0, DensityUtil.dpToPx(12), 0, 0)
                return
            }
            if (currentModel is FooterModel) {
                outRect.set(0, DensityUtil.dpToPx(12), 0, 0)
                return
            }
            // Three columns chosen by index % 3. Every column's left plus right totals 26.67dp
            // (20+6.67, 13.33+13.33, 6.67+20), so the cells keep equal width, and neighbours end
            // up 20dp apart (6.67+13.33). Fractional dp go through the float overload and are
            // truncated to Int.
            val thirdDecorPlacer: (Int) -> Unit =
                { index ->
                    when (index % 3) {
                        0 -> outRect.set(
                            DensityUtil.dpToPx(20), DensityUtil.dpToPx(12), DensityUtil.dpToPx(6.6666665f).toInt(), 0
                        )
                        1 -> outRect.set(DensityUtil.dpToPx(13.333333f).toInt(), DensityUtil.dpToPx(12), DensityUtil.dpToPx(13.333333f).toInt(), 0)
                        else -> outRect.set(DensityUtil.dpToPx(6.6666665f).toInt(), DensityUtil.dpToPx(12), DensityUtil.dpToPx(20), 0)
                    }
            }
            if (currentModel is ThirdRowBookModel) {
                thirdDecorPlacer(currentModel.index)
                return
            }
            // Four columns chosen by index % 4. Each column totals 22dp horizontally (20+2, 14+8,
            // 8+14, 2+20), and adjacent columns sit 16dp apart (2+14, 8+8, 14+2).
            val fourthDecorPlacer: (Int) -> Unit =
                { index ->
                    when (index % 4) {
                        0 -> outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(12), DensityUtil.dpToPx(2.0f).toInt(), 0)
                        1 -> outRect.set(DensityUtil.dpToPx(14.0f).toInt(), DensityUtil.dpToPx(12), DensityUtil.dpToPx(8), 0)
                        2 -> outRect.set(DensityUtil.dpToPx(8), DensityUtil.dpToPx(12), DensityUtil.dpToPx(14.0f).toInt(), 0)
                        3 -> outRect.set(DensityUtil.dpToPx(2.0f).toInt(), DensityUtil.dpToPx(12), DensityUtil.dpToPx(20), 0)
                    }
            }
            if (currentModel is FourthRowBookModel) {
                fourthDecorPlacer(currentModel.index)
                return
            }
        }
        // Reached for models of no listed type and for adapters other than EpoxyControllerAdapter.
        outRect.setEmpty()
    }
}
