/*
 * Retries loading payment channels on click. It removes the view model's previous fetch disposable
 * from its disposables, then requests the channels again.
 */
package app.framework.common.ui.payment.dialog

import android.view.View

/**
 * 重新请求支付渠道的点击监听
 */
public class DirectPaymentClickListener(
    val baseFragment: DirectPaymentFragment,
) : View.OnClickListener {
    public override fun onClick(view: View?) {
        val model = baseFragment.viewModel()
        model.fetchDisposable?.let { disposable ->
            model.disposables.remove(disposable as io.reactivex.disposables.Disposable)
        }
        model.requestPaymentChannels()
    }
}
