package group.deny.platform_google.payment

import group.deny.platform_api.payment.IPaymentClient
import io.reactivex.Observable
import model.PaymentDetail

/**
 * Google Play as a store client of the payment dialog, on the app's billing service, which puts
 * each query to the store's billing client as it comes (the client answers an unconnected store
 * with an error).
 */
class PlayPaymentClient(private val service: BillingPaymentService2) : IPaymentClient {

    override fun ready(): Observable<*> = Observable.just(true)

    override fun channelCode() = "googleplay"

    override fun channelName() = "Google Play"

    /** Type 2 asks for subscriptions, any other type for in-app products. */
    override fun querySkuDetails(type: Int, skus: List<String>): Observable<List<PaymentDetail>> =
        service.createProductDetailsObservable(if (type == 2) 2 else 1, ArrayList(skus))

    override fun restorePurchases() = service.queryInAppPurchases(true)
}
