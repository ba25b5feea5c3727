/*
 * Turns completed purchases into CompleteOrder requests for the payment ViewModel, while a loading
 * dialog is shown that touching outside cannot cancel.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.payment.CompleteOrder
import com.novelwolf.app.R
import kotlin.Function1
import app.bookstore.model.CreateOrderResult

/**
 * 支付完成观察者
 * 
 * 处理支付成功后的订单：显示加载对话框，并把每个订单交给支付 ViewModel 完成
 */
internal class PurchaseCompleteObserver(
  private val fragment: WelvaNoFragment
) : Function1<List<CreateOrderResult>, Unit> {

  override fun invoke(it: List<CreateOrderResult>) {
    // An empty list changes nothing, not even the dialog.
    if (it.isNotEmpty()) {
        fragment.loadingDialog.message = fragment.getString(R.string.dialog_text_finish_purchase)
        fragment.loadingDialog.setCanceledOnTouchOutside(false)
        fragment.loadingDialog.show()

        // Each order raises requestCounter by one before it is queued, so three results add 3. The
        // package name comes from the fragment's context.
        it.forEach { result ->
          fragment.requestCounter.getAndIncrement()
          fragment.getPaymentViewModel().addOrder(
            CompleteOrder(
              fragment.requireContext().packageName,
              result.skuId,
              result.purchaseToken,
              result.orderId,
              result.payload
            )
          )
        }
    }
  }
}
