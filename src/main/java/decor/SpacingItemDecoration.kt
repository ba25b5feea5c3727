/*
 * Computes per-item insets for a RecyclerView so items get outer margins at the list edges and
 * even gaps between neighbours. Values come in through SpacingParams, are copied once in init, and
 * pass through DensityUtil on every getItemOffsets call. Grid layouts split the cross-axis inset
 * so every cell in a row gets the same total and columns keep equal widths. Linear layouts give
 * each neighbour half the spacing and give the first and last items the outer margins. Any other
 * layout manager leaves all offsets at zero.
 */
package decor

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import util.DensityUtil

class SpacingItemDecoration(spacingParams: SpacingParams) : RecyclerView.ItemDecoration() {

    /**
     * These hold the raw values copied from SpacingParams in init; they are converted through
     * DensityUtil on each getItemOffsets call, not stored converted.
     */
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
        // The base implementation zeroes outRect, so any side not assigned below stays 0, such as
        // bottom for rows above the last.
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager
        val adapter = parent.adapter
        val itemCount = adapter?.itemCount ?: 0
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // take the linear branch.
        if (layoutManager is GridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == GridLayoutManager.VERTICAL) {
                val gridLayoutManager = layoutManager
                val spanCount = gridLayoutManager.spanCount
                val position = parent.getChildAdapterPosition(view)
                // The column comes from position modulo spanCount, so every item is treated as one
                // span wide.
                val curColumn = position % spanCount
                val leftRight = (DensityUtil.dpToPx(left) + DensityUtil.dpToPx(right)).toFloat()
                val horizontalSpacePx = DensityUtil.dp(horizontalSpacing)
                // space is the total cross-axis inset of one row; each cell gets space /
                // spanCount, split between its left and right, so every column keeps the same
                // width.
                val space =
                    ((spanCount - 1) * horizontalSpacePx + 2 * leftRight).toFloat()
                val leftFactor = curColumn * horizontalSpacePx
                // With 3 spans, a spacing of 10 and left plus right of 20 after conversion, space
                // is 60 and each cell gets 20. Left/right are 20/0 for column 0, 10/10 for column
                // 1 and 0/20 for column 2, so inner gaps are 10 and each outer edge gets 20.
                outRect.left =
                    ((horizontalSpacePx - space / spanCount.toFloat()) * curColumn + leftRight).toInt()
                outRect.right =
                    ((curColumn + 1) * space / spanCount.toFloat() - leftFactor - leftRight).toInt()
                // Only the first row takes the outer top; every later row takes verticalSpacing as
                // its gap above.
                if (position < spanCount) {
                    outRect.top = DensityUtil.dp(top).toInt()
                } else {
                    outRect.top = DensityUtil.dp(verticalSpacing).toInt()
                }
                // Marks the last row for the outer bottom: 9 items in 3 spans gives positions 6 to
                // 8. With fewer items than spans the threshold is 0, so every item gets it.
                if (position >= spanCount * ((itemCount - 1) / spanCount)) {
                    outRect.bottom = DensityUtil.dp(bottom).toInt()
                }
            } else {
                val gridLayoutManager = layoutManager
                val spanCount = gridLayoutManager.spanCount
                val position = parent.getChildAdapterPosition(view)
                val curSpan = position % spanCount
                val topBottom = (DensityUtil.dp(top) + DensityUtil.dp(bottom)).toFloat()
                val verticalSpacePx = DensityUtil.dp(verticalSpacing)
                // Here topBottom is added once, so the outer edges get exactly top and bottom.
                // With 2 spans, spacing 10, top 4 and bottom 6, space is 20, and both spans get
                // top 4 and bottom 6, leaving a gap of 10 between them.
                val space =
                    ((spanCount - 1) * verticalSpacePx + topBottom).toFloat()
                val topFactor = curSpan * verticalSpacePx
                outRect.top =
                    ((verticalSpacePx - space / spanCount.toFloat()) * curSpan + DensityUtil.dp(top).toFloat()).toInt()
                outRect.bottom =
                    ((curSpan + 1) * space / spanCount.toFloat() - topFactor - DensityUtil.dp(top).toFloat()).toInt()
                // The first column takes the outer left and later columns take horizontalSpacing;
                // the last column, found as in the vertical case, takes the outer right.
                if (position < spanCount) {
                    outRect.left = DensityUtil.dp(left).toInt()
                } else {
                    outRect.left = DensityUtil.dp(horizontalSpacing).toInt()
                }
                if (position >= spanCount * ((itemCount - 1) / spanCount)) {
                    outRect.right = DensityUtil.dp(right).toInt()
                }
            }
        } else if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager = layoutManager as LinearLayoutManager?
            val position = parent.getChildAdapterPosition(view)
            when (linearLayoutManager?.orientation) {
                LinearLayoutManager.HORIZONTAL -> {
                    // Each neighbour gives half the spacing, so integer division can lose a pixel:
                    // 9 px gives 4 on each side and an 8 px gap.
                    outRect.left = if (position == 0) {
                        DensityUtil.dpToPx(left)
                    } else {
                        DensityUtil.dpToPx(horizontalSpacing) / 2
                    }
                    outRect.right = if (position == itemCount - 1) {
                        DensityUtil.dpToPx(right)
                    } else {
                        DensityUtil.dpToPx(horizontalSpacing) / 2
                    }
                    outRect.top = DensityUtil.dpToPx(top)
                    outRect.bottom = DensityUtil.dpToPx(bottom)
                }
                LinearLayoutManager.VERTICAL -> {
                    outRect.left = DensityUtil.dpToPx(left)
                    outRect.right = DensityUtil.dpToPx(right)
                    // This uses the same halving scheme along the vertical axis, while left and
                    // right apply unchanged to every item.
                    outRect.top = if (position == 0) {
                        DensityUtil.dpToPx(top)
                    } else {
                        DensityUtil.dpToPx(verticalSpacing) / 2
                    }
                    outRect.bottom = if (position == itemCount - 1) {
                        DensityUtil.dpToPx(bottom)
                    } else {
                        DensityUtil.dpToPx(verticalSpacing) / 2
                    }
                }
            }
        }
    }

    /**
     * The caller fills this mutable holder before construction; init copies its values, so later
     * changes to it never reach an existing decoration.
     */
    class SpacingParams {
        var left = 0
        var right = 0
        var top = 0
        var bottom = 0
        var horizontalSpacing = 0
        var verticalSpacing = 0
    }

    init {
        left = spacingParams.left
        right = spacingParams.right
        top = spacingParams.top
        bottom = spacingParams.bottom
        horizontalSpacing = spacingParams.horizontalSpacing
        verticalSpacing = spacingParams.verticalSpacing
    }
}
