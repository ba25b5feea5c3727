package group.deny.platform_google.payment

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * Keeps [client] connected to the Play store for [service]: a finished setup reports connected
 * (OK) or disconnected, and a lost connection is tried again after [RECONNECT_DELAY_MS].
 */
class GooglePlayPayment(
    val client: BillingClient,
    private val service: BillingPaymentService2
) : BillingClientStateListener {

    private val handler = Handler(Looper.getMainLooper())

    fun connect() {
        client.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            service.onBillingConnected()
        } else {
            service.onBillingDisconnected()
        }
    }

    override fun onBillingServiceDisconnected() {
        service.onBillingDisconnected()
        handler.postDelayed(app.dispatch.DeferredActionRunnable(this, 11), RECONNECT_DELAY_MS)
    }

    companion object {
        const val RECONNECT_DELAY_MS = 3_000L
    }
}
