package group.deny.platform_api.payment

import io.reactivex.Observable
import model.PaymentDetail

/**
 * A store's purchase client (Google Play, Huawei) as the payment screens use it, keyed by its
 * channel code: it reports when it can serve, prices the store's products and re-reads the
 * purchases the store still holds.
 */
interface IPaymentClient {

    /** Emits once the store is connected and can serve the calls below. */
    fun ready(): Observable<*>

    /** The pay channel this store serves ("googleplay", "huawei"). */
    fun channelCode(): String

    /** The channel's name as the screens show it. */
    fun channelName(): String

    /** The store's details of the products [skus] of kind [type] (0 = in-app product). */
    fun querySkuDetails(type: Int, skus: List<String>): Observable<List<PaymentDetail>>

    /** Has the store report again the purchases it holds that are not yet completed. */
    fun restorePurchases()
}
