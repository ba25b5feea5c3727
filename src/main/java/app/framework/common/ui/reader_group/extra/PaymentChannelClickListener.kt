/*
 * Turns a click on a payment channel button into a payment request with action code 13. The
 * product, channel and platform are read from shared mutable holders at click time, so later
 * reassignments are seen. The auto-unlock switch state and a balance-type flag are added, and the
 * click is then reported to Sensors analytics.
 */
package app.framework.common.ui.reader_group.extra

import android.view.View
import app.bookstore.model.PaymentChannel
import app.binding.ProductPaymentBinding
import app.framework.common.ui.payment.SkuWrapper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.jvm.internal.Ref
import reader.BalanceHolder

class PaymentChannelClickListener(
    private val payProduct: Ref.ObjectRef<SkuWrapper>,
    private val paymentClick: (
        Int,
        SkuWrapper,
        Boolean,
        Boolean,
        PaymentChannel,
        String,
    ) -> Unit,
    private val binding: ProductPaymentBinding,
    private val balanceHolder: Any,
    private val curPaymentChannel: Ref.ObjectRef<PaymentChannel>,
    private val currPlatform: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(view: View) {
        // With no product held, no request is made, but the click is still tracked.
        payProduct.element?.let {
            paymentClick.invoke(
                13,
                it,
                binding.autoUnlock.isChecked,
                (balanceHolder as BalanceHolder).balanceInfo?.let { balance ->
                    balance.type == 4 } ?: false,
                curPaymentChannel.element,
                currPlatform.element
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
