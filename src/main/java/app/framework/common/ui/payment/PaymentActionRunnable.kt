package app.framework.common.ui.payment

/**
 * When run, this drops the cached order keyed by skuId and channel.
 */
class PaymentActionRunnable(val viewModel: PaymentViewModel, val skuId: String, val channel: String): ed.a_2 {
    override fun run() {
        viewModel.repository.dataSource.orderCache.remove(skuId, channel)
    }
}
