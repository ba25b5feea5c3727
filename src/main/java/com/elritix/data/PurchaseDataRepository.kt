/*
 * Wraps purchase network calls and local order storage as Rx streams: finishing store purchases,
 * creating orders, and loading channels, products and top-up values. Orders are saved locally by
 * sku and channel and are removed once the matching purchase completes. PaymentChannelSource reads
 * cacheDurationMillis from this object to judge whether its cache is still fresh.
 */
package com.elritix.data

import com.elritix.common.transform.RxStore
import com.elritix.common.transform.SingleErrorResolver
import com.elritix.data.transform.SingleRefreshBalanceTransformer
import entity.PaymentOrder as PurchaseOrderEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import repository.PurchaseRepository
import java.util.concurrent.TimeUnit
import androidx.activity.resolveError

class PurchaseDataRepository(
    val coreStore: CoreStore
) : PurchaseRepository {


    /**
     * millisecond
     */
    val cacheDurationMillis: Long = TimeUnit.MINUTES.toMillis(30)

    private val cacheDurationMillis1: Long = TimeUnit.SECONDS.toMillis(10)

    override fun completeGooglePlay(
        packageName: String,
        sku: String,
        purchaseToken: String,
        paymentChannel: String?,
        countryCode: String?
    ) = Single.defer(
        ReceiptCallable(this, packageName, sku, purchaseToken, paymentChannel, countryCode)
    )
        .doOnSuccess { coreStore.database.removeOrder(sku) }
        .compose(SingleErrorResolver())
        .compose(SingleRefreshBalanceTransformer(coreStore))
        .map { it.toDomainModel() }
        .subscribeOn(Schedulers.io())

    override fun completeHuaWei(
        packageName: String,
        sku: String,
        purchaseToken: String,
        paymentChannel: String?,
        countryCode: String?,
        skuDetails: String?
    ) = Single.defer(
        ReceiptExtendedCallable(this, packageName, sku, purchaseToken, paymentChannel, countryCode, skuDetails)
    )
        .doOnSuccess { coreStore.database.removeOrder(sku, skuDetails) }
        .compose(SingleErrorResolver())
        .map { it.toDomainModel() }

    fun createOrder(
        skuId: String,
        channel: String,
        isVip: Int,
        bookId: String?,
        paymentType: String,
        countryCode: String,
        display: Int?,
        skuType: Int?
    ): Single<*> {
        val abTestMark = coreStore.cache.getDefaultTestMark()
        return coreStore.network.api.createOrder(
            skuId, channel, isVip, bookId, abTestMark, paymentType, countryCode,
            display, skuType
        ).doOnSuccess {
            CreateOrderOnSuccess(this, isVip, skuId)(it)
        }
            .compose(SingleErrorResolver())
            .map { it.toDomainModel() }
    }

    fun getPaymentChannels(mark: String, forceRefresh: Boolean) =
        Flowable.create(
            PaymentChannelSource(this, mark, forceRefresh),
            BackpressureStrategy.LATEST
        ).subscribeOn(Schedulers.io())
            .map { it.toDomainModel() }

    fun getPaymentChannelsPayList(notInChannel: Int, source: String): Single<model.PaymentChannelsPayList> {
        val network = coreStore.network
        // For example, notInChannel 3 is sent as the string "3".
        val params = mapOf("not_in_channel" to notInChannel.toString(), "source" to source)
        return network.api.getChannelPayList(params).resolveError()
            .map { it.toDomainModel() }
    }

    fun getProductList(channel: String, source: String) =
        coreStore.network.productList(channel, source).subscribeOn(Schedulers.io())
            .map { it.toDomainModel() }

    fun getTopUpValue(source: String) =
        RxStore.createFlowable("purchase_up_to_$source", TopUpValueFetcher(this, source))

    fun queryProductList() =
        coreStore.database.provider.db.keyValueStore().getAll().map { it.toDomainModel() }

    fun saveOrUpdateOrder(skuId: String, purchaseToken: String, channel: String, orderId: String?) {
        val orderDao = coreStore.database.provider.db.keyValueStore()
        // An existing row given no new order id only gets its token updated. Otherwise a full
        // entry is written, and a null id on a new row is stored as an empty string.
        if (orderDao.getEntry(skuId, channel) != null && orderId.isNullOrBlank()) {
            orderDao.putString(skuId, purchaseToken, channel)
        } else {
            orderDao.put(
                PurchaseOrderEntity(
                    skuId = skuId,
                    id = orderId ?: "",
                    channel = channel,
                    purchaseToken = purchaseToken
                )
            )
        }
    }

    override fun getRecentOrderId(skuId: String, channel: String): String {
        val database = coreStore.database
        return database.provider.db.keyValueStore()
            .getValue(System.currentTimeMillis() - 86400, skuId, channel) ?: ""
    }
}
