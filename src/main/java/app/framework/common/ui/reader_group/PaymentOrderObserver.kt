/*
 * Handles the result of creating an order. Loading shows the purchasing dialog, success hands the
 * order to a payment client or opens its url, and failure shows an error toast. The fragment's
 * selectedChannel decides which success path runs.
 */
package app.framework.common.ui.reader_group

import com.novelwolf.app.R
import util.Errors
import kotlin.Function1
import app.bookstore.model.CreateOrderResult
import state.LoadState
import state.Resource
import app.ui.navigation.UrlRouter
import util.ToastUtil

/**
 * 支付订单结果观察者
 * 
 * 处理创建订单的结果，根据支付方式执行相应的支付流程
 */
internal class PaymentOrderObserver(
  private val fragment: WelvaNoFragment
) : Function1<Resource<CreateOrderResult>, Unit> {

  override fun invoke(it: Resource<CreateOrderResult>) {
    when (it.state) {
      LoadState.Loading -> {
        // 显示加载对话框
        fragment.loadingDialog.message = fragment.getString(R.string.dialog_text_purchasing)
        fragment.loadingDialog.show()
      }

      LoadState.Success -> {
        // A success without data leaves the loading dialog on screen.
        it.data?.let { result ->
          // 隐藏加载对话框
          fragment.loadingDialog.dismiss()

          val clients = fragment.paymentClients.value
          
          // Only the two channel ids checked here use a payment client, looked up by that id. If
          // no client is registered for it, the purchase is skipped without any message.
          if (fragment.selectedChannel == "huawei" ||
            fragment.selectedChannel == "googleplay") {
            // 华为/谷歌支付通过支付客户端处理
            val client = clients[fragment.selectedChannel]
            client?.purchase(fragment, result.skuId, result.orderId)
          } else {
            // 其他支付方式通过 UrlRouter 打开订单链接
            UrlRouter().openUrl(fragment.requireContext(), result.url)
          }
        }
      }

      is LoadState.Failure -> {
        // 隐藏加载对话框并显示错误
        fragment.loadingDialog.dismiss()
        ToastUtil.showToast(
          fragment.requireContext(),
          Errors.errorMessage(fragment.requireContext(), it.state.message, it.state.code)
        )
      }

      else -> {}
    }
  }
}
