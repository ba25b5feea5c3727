package repository

import app.bookstore.model.CompleteOrderResult
import io.reactivex.Single

/** Completing store purchases with the server, and the local orders they belong to. */
interface PurchaseRepository {
    fun completeGooglePlay(
        packageName: String,
        sku: String,
        purchaseToken: String,
        paymentChannel: String?,
        countryCode: String?
    ): Single<CompleteOrderResult>

    fun completeHuaWei(
        packageName: String,
        sku: String,
        purchaseToken: String,
        paymentChannel: String?,
        countryCode: String?,
        skuDetails: String?
    ): Single<CompleteOrderResult>

    fun getRecentOrderId(skuId: String, channel: String): String
}
