/*
 * Drives purchase completion for the reader fragment from a stream of resources. Loading shows the
 * shared loading dialog. Each Success or Failure decrements the fragment's requestCounter, and
 * only the call that brings it to zero dismisses the dialog, so overlapping requests share one
 * dialog. A success broadcasts the SKU, consumes the purchase through the client for its channel,
 * and records the result and analytics for code 200. At zero it also shows a recommendation dialog
 * or a toast. A failure shows an error toast and records a failed result for the view model's
 * pending order.
 */
package app.framework.common.ui.reader_group

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.novelwolf.app.R
import group.deny.app.analytics.AnalyticsHolder
import util.Errors
import app.bookstore.model.CompleteOrderResult
import resource.LoadState
import resource.Resource
import util.ToastUtil
import app.framework.common.ui.payment.dialog.RechargeSuccessDialog

internal class EnsureSubscribeResult(private val fragment: WelvaNoFragment) :
    (Resource<CompleteOrderResult?>) -> Unit {
    override fun invoke(resource: Resource<CompleteOrderResult?>) {
        val state = resource.state
        when {
            state == LoadState.Loading -> {
                fragment.mLoadingDialog.message = fragment.getString(R.string.dialog_text_purchasing)
                fragment.mLoadingDialog.show()
            }

            state == LoadState.Success -> {
                // A success with null data decrements the counter and returns early.
                val data = resource.data ?: run {
                    if (fragment.requestCounter.decrementAndGet() == 0) {
                        fragment.mLoadingDialog.dismiss()
                    }
                    return
                }
                // The server message is what every toast in this branch shows.
                val currencyUnit = data.message
                val code = data.code
                // A non-200 code only adds a toast here: the broadcast and consume below still
                // run.
                if (code != 200) {
                    ToastUtil.show(fragment.requireContext(), currencyUnit)
                }
                LocalBroadcastManager.getInstance(fragment.requireContext().applicationContext)
                    .sendBroadcast(
                        Intent("elritix.intent.action.ACTION_H5_PURCHASE_SUCCESS")
                            .putExtra("sku", data.sku)
                    )
                // A channel with no registered client skips consuming without error.
                fragment.paymentClients[data.channel]?.consumePurchase(data.purchaseToken, data.sku)
                if (code == 200) {
                    val sku = data.sku
                    fragment.handlePurchaseResult(sku, null, true)
                    val lazyBookItem = fragment.lazyChapterList.find { it.sku == sku }
                    if (lazyBookItem != null) {
                        val chapterListRegionCode =
                            lazyBookItem.country.ifBlank {
                                fragment.bookmarkMap[sku]?.country ?: "US"
                            }
                        val price = lazyBookItem.price
                        AnalyticsHolder.reportPurchase(
                            (price / 100.0f).toLong(),
                            chapterListRegionCode,
                            fragment.chapterId.toString()
                        )
                    }
                }
                val requestCounter2 = fragment.requestCounter
                if (requestCounter2.decrementAndGet() == 0) {
                    fragment.mLoadingDialog.dismiss()
                    LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(
                        Intent("elritix.intent.action.PAY_RESULT")
                    )
                    // The result is true whenever recommend.event is non-null, even with no items.
                    // In that case neither the dialog nor the toast appears, and the toast shows
                    // only when event is null.
                    val success = data.recommend.event?.let {
                        if (it.items.isNotEmpty()) {
                            val dialog =
                                RechargeSuccessDialog().apply {
                                    dismissCallback = PurchaseSuccessDismissCallback(fragment)
                                    this.recommend = data.recommend
                                }
                            dialog.showDialog(
                                fragment.childFragmentManager,
                                RechargeSuccessDialog::class.java.simpleName
                            )
                        }
                        true
                    } == true
                    if (!success) {
                        ToastUtil.show(fragment.requireContext(), currencyUnit)
                    }
                }
            }

            state is LoadState.Failure -> {
                val code = state.code
                // These two codes show the pending-payment string instead of the mapped error
                // message.
                if (code == 9130 || code == 9131) {
                    ToastUtil.show(
                        fragment.requireContext(),
                        fragment.getString(R.string.google_dialog_text_error_pending)
                    )
                } else {
                    ToastUtil.show(
                        fragment.requireContext(),
                        Errors.errorMessage(fragment.requireContext(), state.message, code)
                    )
                }
                val requestCounter2 = fragment.requestCounter
                if (requestCounter2.decrementAndGet() == 0) {
                    fragment.mLoadingDialog.dismiss()
                }
                // With no pending order in the view model, no failure result is recorded.
                val completeOrder = fragment.paymentViewModel.completeOrder
                if (completeOrder != null) {
                    fragment.handlePurchaseResult(
                        completeOrder.sku,
                        code.toString(),
                        false
                    )
                }
            }
        }
    }
}
