/*
 * Applies a loaded SKU list to the reader's payment pages. Once the shared readerState holds both
 * pending items and items, a later result refreshes only the payment page shown. Before that, the
 * result fills readerState and redraws if any neighbouring payment page's holder matches it.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.payment.SkuWrapper
import resource.LoadState
import resource.Resource

class UpPercentHandler(private val fragment: WelvaNoFragment) :
    (Resource<List<SkuWrapper>?>) -> Unit {
    override fun invoke(p1: Resource<List<SkuWrapper>?>) {
        val state = p1.state
        val readerState = fragment.readerState
        // Once both lists are filled, later Loading or Failure states no longer overwrite the
        // shared state.
        if (readerState.pendingItems.isEmpty() || readerState.items.isEmpty()) readerState.state =
            state
        if (state == LoadState.Success) {
            val data = p1.data
            // A null or empty list leaves pending items and items unchanged.
            if (data.isNullOrEmpty()) return
            if (readerState.pendingItems.isNotEmpty() && readerState.items.isNotEmpty()) {
                data.toString()
                // Already loaded: only update the payment page currently shown
                if (fragment.mBinding.readerPageView.mCurrentChapterItem is PaymentItem) {
                    val item = fragment.mBinding.readerPageView.mCurrentChapterItem as PaymentItem
                    val holder = item.balanceHolder
                    // The page's own holder gets the new lists. When the page has no holder, the
                    // shared readerState is refreshed in its place.
                    holder?.state = state
                    holder?.pendingItems = fragment.pendingItems
                    holder?.items = data
                    fragment.mBinding.readerPageView.refreshPaymentPage(holder ?: readerState, item)
                }
            } else {
                readerState.pendingItems = fragment.pendingItems
                readerState.items = data
                // Redraw when any neighbouring payment page uses this state
                var state2 = false
                if (fragment.mBinding.readerPageView.mCurrentChapterItem is PaymentItem) {
                    val tmp = fragment.mBinding.readerPageView.mCurrentChapterItem as PaymentItem
                    state2 = if (tmp.balanceHolder != null)
                        tmp.balanceHolder!!.matches(readerState)
                    else
                        false
                }
                if (fragment.mBinding.readerPageView.mNextChapterItem is PaymentItem
                    && ((fragment.mBinding.readerPageView.mNextChapterItem as PaymentItem).balanceHolder != null)
                    && (fragment.mBinding.readerPageView.mNextChapterItem as PaymentItem)
                        .balanceHolder!!.matches(readerState)
                )
                    state2 = true
                if (fragment.mBinding.readerPageView.mPreChapterItem is PaymentItem
                    && ((fragment.mBinding.readerPageView.mPreChapterItem as PaymentItem).balanceHolder != null)
                    && (fragment.mBinding.readerPageView.mPreChapterItem as PaymentItem)
                        .balanceHolder!!.matches(readerState)
                )
                    state2 = true
                if (state2)
                    // A null item asks for a refresh driven by the shared state rather than by one
                    // page.
                    fragment.mBinding.readerPageView.refreshPaymentPage(readerState, null)
            }
        }
    }
}
