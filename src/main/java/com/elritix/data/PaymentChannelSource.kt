/*
 * Serves payment channels as a stream that first sends a per-user cached copy and then, when
 * needed, a fresh copy from the network. It also turns billing purchase updates into purchase
 * records for a listener. The constructor used fixes the role: built with a PurchaseDataRepository
 * it is a Flowable source, and built with a billing manager it is a purchase listener. Each
 * callback casts the owner to its own role's type, so calling the other one throws
 * ClassCastException.
 */
package com.elritix.data

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.elritix.data.network.model.PaymentChannelsModel
import com.elritix.data.network.model.PaymentChannelsModelJsonAdapter
import group.deny.platform_google.payment.BillingPaymentService as GoogleBillingManager
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import model.PurchaseBill as PurchaseInfo
import java.io.IOException
import androidx.activity.resolveError
import androidx.activity.isValidTimeMillis

class PaymentChannelSource : FlowableOnSubscribe<PaymentChannelsModel>, PurchasesUpdatedListener {

    val owner: Any
    val type: String
    val forceRefresh: Boolean

    constructor(owner: PurchaseDataRepository, type: String, forceRefresh: Boolean) {
        this.owner = owner
        this.type = type
        this.forceRefresh = forceRefresh
    }

    constructor(type: String, owner: GoogleBillingManager, forceRefresh: Boolean) {
        this.type = type
        this.owner = owner
        this.forceRefresh = forceRefresh
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val manager = owner as GoogleBillingManager
        val responseCode = billingResult.responseCode

        // Any non-OK response is reported to the listener as an empty list, not as an error. Only
        // PURCHASED entries are kept, so pending purchases are dropped.
        val skuDetailsToken =
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                purchases.orEmpty()
                    .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .map {
                        PurchaseInfo(
                            it.products[0],
                            it.purchaseToken,
                            it.accountIdentifiers?.obfuscatedAccountId ?: "",
                            it.isAcknowledged
                        )
                    }
                    .apply {
                        toString()
                    }
            } else {
                emptyList()
            }
        // Types other than INAPP and SUBS reach no listener.
        when (type) {
            BillingClient.ProductType.INAPP -> {
                manager.paymentListener?.onInAppPurchasesUpdated(skuDetailsToken)
            }
            BillingClient.ProductType.SUBS -> {
                manager.paymentListener?.onSubscriptionsUpdated(skuDetailsToken)
            }
        }

        purchases?.size
    }

    @Throws(IOException::class)
    override fun subscribe(emitter: FlowableEmitter<PaymentChannelsModel>) {
        val repository = owner as PurchaseDataRepository
        val coreStore = repository.coreStore
        val cache = coreStore.cache
        val userId = coreStore.getUserId().toString()
        val cachedJson = cache.getString("payment_channel_${userId}_$type", "")
        // A cached string that parses to null becomes an empty model, so model is null only when
        // nothing is cached.
        val (cacheTime, model) = if (cachedJson.isBlank()) {
            Pair<Long, PaymentChannelsModel?>(0L, null)
        } else {
            val time = cache.getLong("payment_channel_time_${userId}_$type")
            val parsed = PaymentChannelsModelJsonAdapter(cache.client.moshi()).fromJson(cachedJson)
            Pair<Long, PaymentChannelsModel?>(time, parsed ?: PaymentChannelsModel())
        }

        // Cached channels are emitted first; the network is asked only when the cache is stale or a refresh is forced.
        if (model != null && !model.a.isNullOrEmpty()) {
            emitter.onNext(model)
        }
        // With the 30 minute window, a cache saved at time t completes at t+20 min without a
        // request but triggers one at t+40 min. An invalid time or forceRefresh always goes to the
        // network.
        if (cacheTime.isValidTimeMillis() &&
            cacheTime + repository.cacheDurationMillis >= System.currentTimeMillis() &&
            model != null && !forceRefresh
        ) {
            emitter.onComplete()
        } else {
            coreStore.network.api.getPaymentChannels().resolveError()
                .doOnSuccess { channels ->
                    val store = repository.coreStore
                    store.cache.savePaymentChannels(store.getUserId().toString(), type, channels)
                    emitter.onNext(channels)
                    emitter.onComplete()
                }
                .doOnError { error ->
                    if (model == null || forceRefresh) {
                        emitter.onError(error)
                    } else {
                        emitter.onComplete()
                    }
                }
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        }
    }
}
