/*
 * RxJava Action that, when run, drops the cached order for one SKU and channel pair.
 */
package app.framework.common.ui.payment

class PaymentActionRunnable(val viewModel: PaymentViewModel, val skuId: String, val channel: String): io.reactivex.functions.Action {
    override fun run() {
        viewModel.repository.dataSource.orderCache.remove(skuId, channel)
    }
}
