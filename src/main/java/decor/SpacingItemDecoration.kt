package decor

import android.graphics.Rect
import android.view.View

import androidx.fragment.app.s0_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import util.DensityUtil

class SpacingItemDecoration(spacingParams: SpacingParams) : RecyclerView.ItemDecoration() {

    private val left: Int
    private val right: Int
    private val top: Int
    private val bottom: Int
    private val horizontalSpacing: Int
    private val verticalSpacing: Int

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call zeroes outRect, so any side not set below stays 0, such as bottom on rows
        // before the last.
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager
        val adapter = parent.adapter
        // A missing adapter counts as zero items.
        val itemCount = adapter?.itemCount ?: 0
        if (layoutManager is GridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == GridLayoutManager.VERTICAL) {
                val gridLayoutManager = layoutManager
                val spanCount = gridLayoutManager.spanCount
                val position = parent.getChildAdapterPosition(view)
                val curColumn = position % spanCount
                val leftRight = (s0_2.w(left) + s0_2.w(right)).toFloat()
                val horizontalSpacePx = DensityUtil.dp(horizontalSpacing)
                val space =
                    ((spanCount - 1) * horizontalSpacePx + 2 * leftRight).toFloat()
                val leftFactor = curColumn * horizontalSpacePx
                // Each column's left plus right totals space / spanCount, so columns keep equal
                // width. With 3 spans, horizontalSpacePx 10 and leftRight 0, space is 20 and
                // columns get (0, 6), (3, 3), (6, 0) after truncation, leaving gaps of 9.
                outRect.left =
                    ((horizontalSpacePx - space / spanCount.toFloat()) * curColumn + leftRight).toInt()
                outRect.right =
                    ((curColumn + 1) * space / spanCount.toFloat() - leftFactor - leftRight).toInt()
                if (position < spanCount) {
                    outRect.top = DensityUtil.dp(top).toInt()
                } else {
                    outRect.top = DensityUtil.dp(verticalSpacing).toInt()
                }
                // Marks the last row for the outer bottom: 9 items in 3 spans gives positions 6 to
                // 8. With fewer items than spans the threshold is negative, so every item gets it.
                if (position >= spanCount * (itemCount / spanCount - 1)) {
                    outRect.bottom = DensityUtil.dp(bottom).toInt()
                }
            } else {
                // Same split turned sideways: spans share top and bottom, the first column takes
                // left and the final ones take right.
                val gridLayoutManager = layoutManager
                val spanCount = gridLayoutManager.spanCount
                val position = parent.getChildAdapterPosition(view)
                val curSpan = position % spanCount
                val topBottom = (DensityUtil.dp(top) + DensityUtil.dp(bottom)).toFloat()
                val verticalSpacePx = DensityUtil.dp(verticalSpacing)
                val space =
                    ((spanCount - 1) * verticalSpacePx + topBottom).toFloat()
                val topFactor = curSpan * verticalSpacePx
                outRect.top =
                    ((verticalSpacePx - space / spanCount.toFloat()) * curSpan + topBottom).toInt()
                outRect.bottom =
                    ((curSpan + 1) * space / spanCount.toFloat() - topFactor - topBottom).toInt()
                if (position < spanCount) {
                    outRect.left = DensityUtil.dp(left).toInt()
                } else {
                    outRect.left = DensityUtil.dp(horizontalSpacing).toInt()
                }
                if (position >= spanCount * (itemCount / spanCount - 1)) {
                    outRect.right = DensityUtil.dp(right).toInt()
                }
            }
        } else if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager = layoutManager as LinearLayoutManager?
            val position = parent.getChildAdapterPosition(view)
            when (linearLayoutManager?.orientation) {
                LinearLayoutManager.HORIZONTAL -> {
                    outRect.left = if (position == 0) {
                        s0_2.w(left)
                    } else {
                        // Neighbours each give half the spacing, so adjacent items sum to the full
                        // gap, or one less when it is odd.
                        s0_2.w(horizontalSpacing) / 2
                    }
                    outRect.right = if (position == itemCount - 1) {
                        s0_2.w(right)
                    } else {
                        s0_2.w(horizontalSpacing) / 2
                    }
                    outRect.top = s0_2.w(top)
                    outRect.bottom = s0_2.w(bottom)
                }
                LinearLayoutManager.VERTICAL -> {
                    outRect.left = s0_2.w(left)
                    outRect.right = s0_2.w(right)
                    outRect.top = if (position == 0) {
                        s0_2.w(top)
                    } else {
                        s0_2.w(verticalSpacing) / 2
                    }
                    outRect.bottom = if (position == itemCount - 1) {
                        s0_2.w(bottom)
                    } else {
                        s0_2.w(verticalSpacing) / 2
                    }
                }
            }
        }
    }

    class SpacingParams {
        var left = 0
        var right = 0
        var top = 0
        var bottom = 0
        var horizontalSpacing = 0
        var verticalSpacing = 0
    }

    /**
     * Values are copied once here; changing the SpacingParams afterwards does not affect this
     * decoration.
     */
    init {
        left = spacingParams.left
        right = spacingParams.right
        top = spacingParams.top
        bottom = spacingParams.bottom
        horizontalSpacing = spacingParams.horizontalSpacing
        verticalSpacing = spacingParams.verticalSpacing
    }
}
