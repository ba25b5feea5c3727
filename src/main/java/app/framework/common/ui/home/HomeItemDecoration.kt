/*
 * Gives each Home Page row its margins based on the class of its Epoxy model. Half-width and
 * column models split their horizontal insets by their index modulo the column count, so every
 * position gets the same total inset. Header, footer, full-width and title models get top spacing
 * only. The bottom offset is 0 in every branch, so the space between rows comes only from each
 * item's top offset.
 */
package app.framework.common.ui.home

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.framework.common.ui.home.epoxy_models.FullWidthBannerItem
import app.framework.common.ui.home.epoxy_models.FullWidthItem
import app.framework.common.ui.home.epoxy_models.HalfWidthBookItem
import app.framework.common.ui.home.epoxy_models.HalfWidthItem
import app.framework.common.ui.home.epoxy_models.QuadColumnItem
import app.framework.common.ui.home.epoxy_models.SectionFooterItem
import app.framework.common.ui.home.epoxy_models.SectionHeaderItem
import app.framework.common.ui.home.epoxy_models.TitleLikeItem_
import app.framework.common.ui.home.epoxy_models.TripleColumnItem
import app.framework.common.ui.home.epoxy_models.index

import com.airbnb.epoxy.EpoxyControllerAdapter

import util.DensityUtil

/**
 * A custom implementation of [RecyclerView.ItemDecoration] that will showcase
 * distinct appearances (margin offsets) for each pre-configured view in the
 * Home Page.
 */
class HomeItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Sets the offsets of each item from the type of its epoxy model and, for the
     * column models, from its index in the row.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        // A negative position (a row being removed, as a pull to refresh empties the list) gets no
        // offset, as in ExclusiveItemDecoration, the exclusive page's twin of this one.
        if (adapter is EpoxyControllerAdapter && adapterPosition >= 0) {
            // The model is looked up by position so that the offset follows the model class rather
            // than the view type.
            val item = adapter.getModelAtPosition(adapterPosition)
            if (item is HalfWidthItem) {
                // Even indexes sit on the left with 20 dp outside and 10 dp inside, and odd
                // indexes mirror this. Each item totals 30 dp, and the two neighbours leave a 20
                // dp gap, matching the outer margin. Half-width rows get 16 dp on top, while the
                // other models get 12 dp.
                if (item.index % 2 == 0) {
                    outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(16), DensityUtil.dpToPx(10), 0)
                } else {
                    outRect.set(DensityUtil.dpToPx(10), DensityUtil.dpToPx(16), DensityUtil.dpToPx(20), 0)
                }
            } else if (item is HalfWidthBookItem) {
                // This works like the half-width case but with 8 dp inner insets, giving 28 dp per
                // item and a 16 dp gap between the pair.
                if (item.index % 2 == 0) {
                    outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(16), DensityUtil.dpToPx(8), 0)
                } else {
                    outRect.set(DensityUtil.dpToPx(8), DensityUtil.dpToPx(16), DensityUtil.dpToPx(20), 0)
                }
            } else if (item is SectionHeaderItem) {
                outRect.set(0, DensityUtil.dpToPx(12), 0, 0)
            } else if (item is SectionFooterItem) {
                outRect.set(0, DensityUtil.dpToPx(12), 0, 0)
            } else if (item is TripleColumnItem) {
                // The insets 20+6.67, 13.33+13.33 and 6.67+20 dp each total 26.67 dp. Every gap
                // between neighbours is 6.67+13.33 = 20 dp, equal to the outer margins.
                when (item.index % 3) {
                    0 -> {
                        // The fractional values go through the Float overload of dpToPx and are
                        // truncated by toInt, so up to a pixel can be dropped on each side.
                        outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(12), DensityUtil.dpToPx(6.6666665f).toInt(), 0)
                    }
                    1 -> {
                        outRect.set(DensityUtil.dpToPx(13.333333f).toInt(), DensityUtil.dpToPx(12), DensityUtil.dpToPx(13.333333f).toInt(), 0)
                    }
                    else -> {
                        outRect.set(DensityUtil.dpToPx(6.6666665f).toInt(), DensityUtil.dpToPx(12), DensityUtil.dpToPx(20), 0)
                    }
                }
            } else if (item is QuadColumnItem) {
                // The insets 20+2, 14+8, 8+14 and 2+20 dp each total 22 dp. Every inner gap is 16
                // dp: 2+14, 8+8 and 14+2.
                when (item.index % 4) {
                    0 -> {
                        outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(12), DensityUtil.dpToPx(2f).toInt(), 0)
                    }
                    1 -> {
                        outRect.set(DensityUtil.dpToPx(14f).toInt(), DensityUtil.dpToPx(12), DensityUtil.dpToPx(8), 0)
                    }
                    2 -> {
                        outRect.set(DensityUtil.dpToPx(8), DensityUtil.dpToPx(12), DensityUtil.dpToPx(14f).toInt(), 0)
                    }
                    3 -> {
                        outRect.set(DensityUtil.dpToPx(2f).toInt(), DensityUtil.dpToPx(12), DensityUtil.dpToPx(20), 0)
                    }
                }
            } else if (item is FullWidthItem) {
                // Full-width, full-width banner and title models all get the same top-only 12 dp
                // offset, with 0 dp on both sides.
                outRect.set(DensityUtil.dpToPx(0), DensityUtil.dpToPx(12), DensityUtil.dpToPx(0), 0)
            } else if (item is FullWidthBannerItem) {
                outRect.set(DensityUtil.dpToPx(0), DensityUtil.dpToPx(12), DensityUtil.dpToPx(0), 0)
            } else if (item is TitleLikeItem_) {
                outRect.set(DensityUtil.dpToPx(0), DensityUtil.dpToPx(12), DensityUtil.dpToPx(0), 0)
            } else {
                outRect.setEmpty()
            }
        } else {
            // Without an EpoxyControllerAdapter, no model is available, so the offsets are cleared.
            outRect.setEmpty()
        }
    }
}
