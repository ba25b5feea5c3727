/*
 * Turns a Play Billing product-details response into PaymentDetail values for a waiting RxJava
 * emitter, and caches the raw details on the owning BillingPaymentService. Subscriptions take
 * their price from the base plan's endlessly recurring phase and list each named offer's
 * limited-run phase as a PaymentOffer. One-time products take the one-time offer price. Each
 * response emits exactly one list and then completes, and the list is sent before the cache is
 * replaced.
 */
package group.deny.platform_google.payment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetailsResponseListener
import io.reactivex.ObservableEmitter
import model.PaymentDetail
import model.PaymentOffer

/**
 * 該類用於接收並處理 Google Play Billing 產品詳細信息的回應。
 *
 * @param emitter 用於發送產品詳細信息的產品發射器。
 * @param owner 該類所屬的支付服務實例。
 */
class ProductDetailsListener(
    private val emitter: ObservableEmitter<List<PaymentDetail>>,
    private val owner: BillingPaymentService
) : ProductDetailsResponseListener {

    /**
     * 當接收到 Google Play Billing 的產品詳細信息回應時，將會調用該方法。
     *
     * @param billingResult 操作的結果。
     * @param productDetailsList 包含產品詳細信息的列表。
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            productDetailsList.toString()
            val list = mutableListOf<PaymentDetail>()
            for (res in productDetailsList) {
                val sku = res.productId
                // Placeholder kept when no usable price is found: empty currency and price, zero
                // micros.
                var skuPrices = PaymentDetail(
                    sku = sku,
                    currency = "",
                    price = "",
                    priceAmountMicros = 0L,
                    hasOffers = true
                )
                val isSubs = res.productType == BillingClient.ProductType.SUBS
                if (isSubs) {
                    var recurringPhase: PricingPhase? = null
                    val offers = mutableListOf<PaymentOffer>()
                    res.subscriptionOfferDetails?.forEach { offerDetails ->
                        val offerId = offerDetails.offerId
                        val pricingPhaseList = offerDetails.pricingPhases.pricingPhaseList

                        // An offer with no id is taken as the base plan. If several appear, the
                        // last one decides recurringPhase, and it sets recurringPhase back to null
                        // when it has no INFINITE_RECURRING phase.
                        if (offerId.isNullOrEmpty()) {
                            recurringPhase =
                                pricingPhaseList.find { it.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING }
                        } else {
                            // A named offer contributes its first FINITE_RECURRING phase; an offer
                            // without one is skipped. For example, a base plan at 4990000 micros
                            // plus offer intro with a 990000-micro limited phase gives
                            // priceAmountMicros 4990000, hasOffers true and one PaymentOffer at
                            // 990000.
                            val discountPricing = pricingPhaseList.find {
                                it.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING
                            }
                            discountPricing?.let {
                                val offer = PaymentOffer(
                                    offerId = offerDetails.offerId ?: "",
                                    price = it.formattedPrice,
                                    priceAmountMicros = it.priceAmountMicros
                                )
                                offers.add(offer)
                            }
                        }
                    }

                    // Without a base-plan phase the placeholder stays and the collected offers are
                    // dropped.
                    recurringPhase?.let {
                        skuPrices = PaymentDetail(
                            sku = sku,
                            currency = it.priceCurrencyCode,
                            price = it.formattedPrice,
                            priceAmountMicros = it.priceAmountMicros,
                            hasOffers = offers.isNotEmpty(),
                            isPurchased = true,
                            offers = offers
                        )
                    }
                } else {
                    // A one-time product without offer details keeps the placeholder.
                    res.oneTimePurchaseOfferDetails?.let {
                        skuPrices = PaymentDetail(
                            sku = sku,
                            currency = it.priceCurrencyCode,
                            price = it.formattedPrice,
                            priceAmountMicros = it.priceAmountMicros,
                            isPurchased = true,
                        )
                    }
                }
                list.add(skuPrices)
            }
            emitter.onNext(list)

            // The cache is cleared before refilling, so only products from the latest successful
            // response remain. A sku cached by an earlier query is queried again by
            // launchBillingFlow.
            owner.productDetailsBySku.run {
                clear()
                for (res in productDetailsList) {
                    put(res.productId, res)
                }
            }
        } else {
            // A failed response emits an empty list rather than an error, and onComplete below
            // still follows.
            emitter.onNext(emptyList())
        }
        emitter.onComplete()
    }
}
