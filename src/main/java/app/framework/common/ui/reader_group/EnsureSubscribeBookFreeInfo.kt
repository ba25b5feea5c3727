/*
 * Sets up the limited-time timer from free-reading info and decides whether it shows.
 */
package app.framework.common.ui.reader_group

import androidx.constraintlayout.widget.ConstraintLayout
import util.DensityUtil
import androidx.core.view.isVisible
import com.novelwolf.app.R
import com.welvano.app.model.PageItem
import app.bookstore.model.BookFreeInfo

class EnsureSubscribeBookFreeInfo(private val fragment: WelvaNoFragment) :
    Function1<BookFreeInfo?, Unit> {
    override fun invoke(p1: BookFreeInfo?) {
        // The `!!` throws on null input. A `freeStatus` of 0 clears `isFirstLoad` and skips all
        // timer setup.
        fragment.isFirstLoad = p1!!.freeStatus != 0
        if (fragment.isFirstLoad) {
            val layoutParams = fragment.mBinding.limitTime.layoutParams as ConstraintLayout.LayoutParams
            // Keeps the timer just above the bottom bar, offset by DensityUtil.dpToPx(1).
            layoutParams.bottomMargin =
                fragment.readerTracker.helper.bottomBarHeight - DensityUtil.dpToPx(1)
            fragment.mBinding.limitTime.layoutParams = layoutParams
            fragment.mBinding.limitTime.elapseTime = p1.elapseTime
            fragment.mBinding.limitTime.timePattern =
                fragment.getString(R.string.reader_timer_pattern)
            fragment.mBinding.limitTime.start()
            // Clicks are handled by a `WelvaNoClickListener` built with 0, the fragment and this
            // free info.
            fragment.mBinding.limitTime.setOnClickListener(
                WelvaNoClickListener(
                    0, fragment, p1
                )
            )
        }
        // The timer is visible only when `isFirstLoad` is true and the page style is not COVER.
        fragment.mBinding.limitTime.isVisible =
            (!(fragment.pageStyle == PageItem.PageStyle.COVER || !fragment.isFirstLoad))
    }
}
