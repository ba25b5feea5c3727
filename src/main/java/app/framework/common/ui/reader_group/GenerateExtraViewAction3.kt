/*
 * Handles a payment action from the reader. It first syncs state: it refills the chapter list from
 * the current payment item's SKU products, adopts a non-empty platform string as bookId2, and sets
 * the pause flag. Page 15 selects a pending channel by its method, page 13 starts an order and
 * tracks the product click, and any other page only gets the state sync.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.payment.SkuWrapper
import androidx.core.os.bundleOf
import com.novelwolf.app.R
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import app.bookstore.model.PaymentChannel
import util.ToastUtil

fun generateExtraViewsOnPaymentAction(
    fragment: WelvaNoFragment,
    page: Int,
    req: Any?,
    isPaused: Boolean,
    shouldPreloadCharter: Boolean,
    nextSourceItem: PaymentChannel?,
    currPlatform: String,
) {
    nextSourceItem.toString()
    // The list is cleared and refilled only when the current chapter item is a PaymentItem; null
    // payment data or a null SKU list leaves it empty.
    if (fragment.mBinding.readerView.mCurrentChapterItem is PaymentItem) {
        fragment.lazyChapterList.value.clear()
        fragment.lazyChapterList.value.addAll(
            (fragment.mBinding.readerView.mCurrentChapterItem as PaymentItem).paymentData?.skus?.map {  sku  -> sku.product } ?: listOf()
        )
    }
    if (currPlatform.isNotEmpty()) {
        fragment.bookId2 = currPlatform
    }
    // While preloading, nothing is emitted on the subject, yet the fragment's pause flag below is
    // still updated.
    if (!shouldPreloadCharter) {
        fragment.getBookReaderViewModel().pausedSubject.onNext(isPaused)
    }
    fragment.isPaused = isPaused
    when (page) {
        15 -> {
            if (req is String) {
                val paymentChannel =
                    fragment.pendingItems.firstOrNull {  it -> it.method == req }
                if (paymentChannel != null) {
                    fragment.getPaymentViewModel()
                        .selectChannel(paymentChannel.channelId, paymentChannel.method, true)
                }
            }
        }

        13 -> {
            if (req is SkuWrapper) {
                val product = req.product
                val chapterId = product.id
                val bookId = fragment.bookId2
                // The value checked here is the product id; without it no order is created, and a
                // failure toast is shown instead.
                if (chapterId == null) {
                    ToastUtil.show(
                        fragment.requireContext(),
                        fragment.getString(R.string.text_create_order_failed)
                    )
                } else {
                    val sourceItem = fragment.getChapterId().toString()
                    val logger = AnalyticsHolder.mFbLogger
                    // The add-to-cart event carries the current chapter id as its content id, with
                    // the currency fixed to USD.
                    val bundle = bundleOf(
                        "fb_content_type" to "product",
                        "fb_content_id" to sourceItem,
                        "fb_currency" to "USD"
                    )
                    logger.logEvent("fb_mobile_add_to_cart", 1.0, bundle)
                    fragment.mLoadingDialog.message = fragment.getString(R.string.dialog_text_creating_order)
                    fragment.mLoadingDialog.show()
                    fragment.bookmarkMap.put(chapterId, req.sku)
                    // The order's source page is bookId2; when no channel is given, the pay param
                    // and pay extra are sent as empty strings.
                    fragment.getPaymentViewModel().createOrder(
                        product = chapterId,
                        sourcePage = bookId,
                        sourceItem = nextSourceItem?.payParam.orEmpty(),
                        previousSourceItem = nextSourceItem?.payExtra.orEmpty()
                    )
                }
                // These two steps run whether or not an order was started. The price is divided by
                // 100 and non-numeric coins or bonus count as 0, so a price of 499 is tracked as
                // 4.99.
                fragment.purchaseProduct = product
                AnalyticsTracker.trackProductClick(
                    product.coins.toIntOrNull() ?: 0,
                    product.price.toFloat() / 100,
                    product.bonus.toIntOrNull() ?: 0,
                    product.id,
                    "1",
                    fragment.sourcePage.value,
                    fragment.bookId2,
                    null,
                    null,
                    fragment.getChapterId().toString()
                )
            }
        }
    }
}
