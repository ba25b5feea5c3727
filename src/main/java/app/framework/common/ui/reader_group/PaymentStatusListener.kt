/*
 * Follows the load state of a payment request. The dialog held in lazyBookList is shown while
 * loading and dismissed in every other state. On success, the second value of the pair is copied
 * into the reader state, the current payment item and the payment page on screen.
 */
package app.framework.common.ui.reader_group

import state.LoadState
import state.Resource

internal class PaymentStatusListener(private val fragment: WelvaNoFragment) : (Resource<Pair<String, String>>) -> Unit {
    override fun invoke(resource: Resource<Pair<String, String>>) {
        fragment.apply {
            resource.run {
                if (state == LoadState.Loading) {
                    lazyBookList.value.show()
                } else {
                    lazyBookList.value.dismiss()
                }
                if (state == LoadState.Success && data != null) {
                    // Reader state extraData is filled only while it is still empty, but the
                    // chapter item and page below are updated on every success.
                    if (readerState.extraData.isEmpty()) {
                        readerState.extraData = data.second
                    }
                    data.second.let { second ->
                        // 同步当前章节和页面的extraData
                        mBinding.readerPageView.run {
                            if (mCurrentChapterItem is PaymentItem) {
                                (mCurrentChapterItem as PaymentItem).balanceHolder?.extraData = second
                            }
                            if (isShowingPayment()) {
                                currentPageView?.updateExtraData(second)
                            }
                        }
                    }
                }
            }
        }
    }
}
