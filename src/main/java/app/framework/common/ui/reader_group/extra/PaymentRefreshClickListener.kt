/*
 * Retries loading the payment sheet: shows the loading state, runs the refresh callback, then
 * records the click for analytics.
 */
package app.framework.common.ui.reader_group.extra

import android.view.View
import app.binding.ProductPaymentBinding
import app.framework.common.widgets.StatusLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PaymentRefreshClickListener(
    private val binding: ProductPaymentBinding,
    private val paymentRefresh: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Loading is shown before the refresh starts, so the page changes state at once.
        binding.productPageState.show(StatusLayout.STATE_LOADING)
        paymentRefresh.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
