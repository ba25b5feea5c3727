/*
 * Handles taps on catalog entries. Tapping the chapter already being read only records analytics.
 * Any other entry sets the loading state, records the chapter as current and asks the view model
 * to load it. It then shows or hides the ad bar depending on whether the current user's balance
 * covers the chapter's price.
 */
package app.framework.common.ui.reader_group

import android.view.View
import android.widget.AdapterView
import app.binding.ReaderBinding2
import app.framework.common.injection.RepositoryProvider
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.bookstore.model.CatalogItem
import util.DensityUtil

class WelvaNoItemClickListener(val fragment: WelvaNoFragment) : AdapterView.OnItemClickListener {

    override fun onItemClick(
      parent: AdapterView<*>?,
      view: View?,
      position: Int,
      id: Long
    ) {

        // The adapter item at position must be a CatalogItem; any other type throws
        // ClassCastException.
        val item = fragment.mAdapter.items[position] as CatalogItem
        if (item.id == fragment.mViewModel.currentChapter().id) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        } else {
            val binding = fragment.mBinding as ReaderBinding2
            binding.catalogDrawer.d()
            fragment.setLoading(true)
            val chapterId = item.id
            // The id is stored on the fragment before loadChapter is called, so the current
            // chapter is recorded when the load is requested.
            fragment.mCurrentChapterId = chapterId
            fragment.mViewModel.loadChapter(0L, chapterId, false)
            binding.adContainerParent.alpha
            binding.adContainerParent.translationY
            item.toString()
            // Missing balance fields count as 0. For example, bonus 5, coins 10 and vouchers 0
            // against price 20 sum to 15, so the chapter counts as locked. A price of 0 is never
            // locked.
            val balance = RepositoryProvider.currentUser()
            val price = item.price
            // The chapter is paid and the balance does not cover it
            val locked = price > 0 && (balance?.bonus ?: 0) + (balance?.coins ?: 0) + (balance?.vouchers ?: 0) < price
            // Fully shown means alpha exactly 1 and no offset; any other combination, including
            // partway values, counts as not shown.
            val notShown = !(binding.adContainerParent.alpha == 1.0f && binding.adContainerParent.translationY == 0.0f)
            // Fully hidden means alpha 0 and an offset of 64dp converted to pixels, compared
            // exactly, so any partial state counts as not hidden.
            val notHidden = !(binding.adContainerParent.alpha == 0.0f && binding.adContainerParent.translationY == DensityUtil.dpToPx(64.0f))
            // Show the ad bar for readable chapters, slide it away for locked ones
            if (binding.adContainerParent.visibility == View.VISIBLE && chapterId != -1) {
                // A state change happens only when the bar is not already in its target state. A
                // readable chapter with the bar already shown, or a locked chapter with it already
                // hidden, changes nothing.
                if (notShown && !locked) {
                    binding.adContainerParent.translationY = 0.0f
                    binding.adContainerParent.alpha = 1.0f
                } else if (notHidden && locked) {
                    binding.adContainerParent.translationY = DensityUtil.dpToPx(64.0f)
                    binding.adContainerParent.alpha = 0.0f
                }
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }


}
