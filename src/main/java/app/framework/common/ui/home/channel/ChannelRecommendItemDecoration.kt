/*
 * Sets the spacing around each cell of the channel recommendation list by the Epoxy model type
 * behind it and that model's index within its row. Pair, triple and quad rows split the outer and
 * inner gaps so that every column in a row gets the same total horizontal inset. Any other model,
 * or a view with no adapter position, gets no offset.
 */
package app.framework.common.ui.home.channel

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.ui.home.epoxy_models.BookPairAltModel
import app.framework.common.ui.home.epoxy_models.BookPairModel
import app.framework.common.ui.home.epoxy_models.SectionFooterModel
import app.framework.common.ui.home.epoxy_models.SectionHeaderModel
import app.framework.common.ui.home.epoxy_models.TripleBookModel
import app.framework.common.ui.home.epoxy_models.QuadBookModel
import com.airbnb.epoxy.EpoxyControllerAdapter
import util.DensityUtil

public class ChannelRecommendItemDecoration : RecyclerView.ItemDecoration() {
    public override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter: RecyclerView.Adapter<*>? = parent.adapter
        // Without an Epoxy controller adapter the model can't be looked up, and a view being
        // removed has no position, so both get zero offsets.
        if (adapter !is EpoxyControllerAdapter || position == RecyclerView.NO_POSITION) {
            outRect.setEmpty()
            return
        }
        when (val model = adapter.getModelAtPosition(position)) {
            is BookPairModel -> if (model.index % 2 == 0) {
                // Even index is the left column: 20 dp outside and 10 dp inside. The right column
                // mirrors this, so the gap between the two is 20 dp and each column loses 30 dp.
                outRect.set(
                    DensityUtil.dpToPx(20),
                    DensityUtil.dpToPx(16),
                    DensityUtil.dpToPx(10),
                    0
                )
            } else {
                outRect.set(
                    DensityUtil.dpToPx(10),
                    DensityUtil.dpToPx(16),
                    DensityUtil.dpToPx(20),
                    0
                )
            }
            is BookPairAltModel -> if (model.index % 2 == 0) {
                // The same mirroring with 8 dp inside: the gap is 16 dp and each column loses 28
                // dp.
                outRect.set(
                    DensityUtil.dpToPx(20),
                    DensityUtil.dpToPx(16),
                    DensityUtil.dpToPx(8),
                    0
                )
            } else {
                outRect.set(
                    DensityUtil.dpToPx(8),
                    DensityUtil.dpToPx(16),
                    DensityUtil.dpToPx(20),
                    0
                )
            }
            is SectionHeaderModel -> outRect.set(
                0,
                DensityUtil.dpToPx(12),
                0,
                0
            )
            is SectionFooterModel -> outRect.set(
                0,
                DensityUtil.dpToPx(12),
                0,
                0
            )
            is TripleBookModel -> {
                // For three columns, 20 + 6.67 = 26.67 dp on column 0, 13.33 + 13.33 on column 1,
                // and 6.67 + 20 on column 2. Each column loses 26.67 dp, and both inner gaps are
                // 6.67 + 13.33 = 20 dp. The else branch handles remainder 2.
                when (model.index % 3) {
                    0 -> outRect.set(
                        DensityUtil.dpToPx(20),
                        DensityUtil.dpToPx(12),
                        DensityUtil.dpToPx(6.6666665f).toInt(),
                        0
                    )
                    1 -> outRect.set(
                        DensityUtil.dpToPx(13.333333f).toInt(),
                        DensityUtil.dpToPx(12),
                        DensityUtil.dpToPx(13.333333f).toInt(),
                        0
                    )
                    else -> outRect.set(
                        DensityUtil.dpToPx(6.6666665f).toInt(),
                        DensityUtil.dpToPx(12),
                        DensityUtil.dpToPx(20),
                        0
                    )
                }
            }
            is QuadBookModel -> {
                // For four columns, the pairs 20+2, 14+8, 8+14 and 2+20 each add up to 22 dp per
                // column. The three inner gaps are 2+14, 8+8 and 14+2, so each is 16 dp.
                when (model.index % 4) {
                    0 -> outRect.set(
                        DensityUtil.dpToPx(20),
                        DensityUtil.dpToPx(12),
                        DensityUtil.dpToPx(2.0f).toInt(),
                        0
                    )
                    1 -> outRect.set(
                        DensityUtil.dpToPx(14.0f).toInt(),
                        DensityUtil.dpToPx(12),
                        DensityUtil.dpToPx(8),
                        0
                    )
                    2 -> outRect.set(
                        DensityUtil.dpToPx(8),
                        DensityUtil.dpToPx(12),
                        DensityUtil.dpToPx(14.0f).toInt(),
                        0
                    )
                    3 -> outRect.set(
                        DensityUtil.dpToPx(2.0f).toInt(),
                        DensityUtil.dpToPx(12),
                        DensityUtil.dpToPx(20),
                        0
                    )
                }
            }
            else -> outRect.setEmpty()
        }
    }
}
