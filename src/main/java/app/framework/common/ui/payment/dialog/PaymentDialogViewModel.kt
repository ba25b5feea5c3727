/*
 * Runs a payment dialog's data flow: it loads payment channels, filters them by platform or
 * requested channel, and auto-selects the first one. For the selected channel it loads products,
 * adding store SKU details when a client exists for that channel. Screens read results from Rx
 * subjects as Resource values in Loading, Success, Error or Empty state, and push purchases and
 * finished orders back in through other subjects. Saved purchases are republished as local orders,
 * and submitted orders are completed with the server. Building the object starts the channel
 * request, and every long-lived subscription is held in one container that onCleared releases.
 */
package app.framework.common.ui.payment.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.payment.SkuWrapper as PaymentProduct
import app.framework.common.ui.payment.PurchaseOrder
import com.elritix.domain.model.PurchaseProduct
import group.deny.platform_api.payment.IPaymentClient
import io.reactivex.Flowable
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.subscribers.LambdaSubscriber
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicReference
import state.Resource
import state.LoadState as ResourceState
import app.bookstore.model.CompleteOrderResult as CompletedOrder
import app.bookstore.model.PaymentChannel
import app.bookstore.model.CreateOrderResult as PaymentOrder
import model.PurchaseBill
import kotlin.Pair
import com.elritix.common.exception.ErrorCodes
import app.framework.common.ui.rewards.desc

/**
 * skuId, paymentChannel and paymentType narrow what is shown: a blank value means no narrowing,
 * and productType 4 swaps the product list for a single item built from skuId, price and
 * currencyCode.
 */
class PaymentDialogViewModel(
    val paymentClients: Map<String, IPaymentClient>,
    val userId: String?,
    val platforms: List<String>,
    val skuId: String,
    val paymentChannel: String,
    val paymentType: String,
    val productType: Int,
    val price: String,
    val currencyCode: String
) : ViewModel() {
    /**
     * Holds the long-lived subscriptions made here (including those made by createOrder), so
     * onCleared can end them together.
     */
    val disposables = CompositeDisposable()

    /**
     * Every product, channel, purchase and order call in this class goes through this repository.
     */
    val orderRepository = RepositoryProvider.getPreferenceRepository()
    val userRepository = RepositoryProvider.getUserRepository()

    init {
        RepositoryProvider.getAppRepository()
    }

    //获取产品接口数据
    val productListSubject = BehaviorSubject.create<Resource<List<PaymentProduct>>>()

    //创建订单接口数据
    val orderSubject = BehaviorSubject.create<Resource<PaymentOrder>>()

    //购买数据
    val purchaseSubject = PublishSubject.create<List<PurchaseBill>>()

    /**
     * Each PurchaseOrder pushed here is completed with the server, and the outcome is published on
     * completeOrderSubject.
     */
    val orderSubmitSubject = PublishSubject.create<PurchaseOrder>()

    //完成订单提交服务器
    val completeOrderSubject = BehaviorSubject.create<Resource<CompletedOrder>>()

    //购买回调时是否有数据列表
    val purchasedBillsSubject = PublishSubject.create<List<PaymentOrder>>()

    //获取支付渠道
    val channelsSubject = PublishSubject.create<List<PaymentChannel>>()

    /**
     * Carries the selected channel's code and display name, or Loading when the caller asks for
     * it.
     */
    val channelSelectedSubject = PublishSubject.create<Resource<Pair<String, String>>>()

    /**
     * Refers to the most recent product fetch started by selectChannel; a later selection
     * overwrites it.
     */
    var fetchDisposable: AtomicReference<*>? = null

    var paymentChannelsSubscriber: LambdaSubscriber<*>? = null

    /** The pending channel request, which a retry drops before asking again. */
    val channelsDisposable get() = paymentChannelsSubscriber

    /**
     * The channel list left after the platform or channel filter in requestPaymentChannels.
     */
    var availableChannels: List<PaymentChannel>? = null

    /**
     * The order most recently passed to completeOrderAction, set before the server call starts.
     */
    var currentOrder: PurchaseOrder? = null

    class ViewModelFactory(
        private val paymentClients: Map<String, IPaymentClient>,
        private val productId: String?,
        private val platforms: List<String>,
        private val skuIdList: String,
        private val userId: String,
        private val paymentChannel: String,
        private val productType: Int,
        private val price: String,
        private val currencyCode: String
    ) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            when {
                // The factory's productId becomes skuId (null turns into empty, meaning no
                // filter), and skuIdList fills the paymentType slot.
                modelClass.isAssignableFrom(PaymentDialogViewModel::class.java) -> return PaymentDialogViewModel(
                    paymentClients,
                    userId,
                    platforms,
                    productId.orEmpty(),
                    paymentChannel,
                    skuIdList,
                    productType,
                    price,
                    currencyCode
                ) as T
                else -> throw IllegalArgumentException("No such ViewModel.")
            }
        }

    }


    /**
     * This block comes after every subject and field declaration, so those already exist when
     * requestPaymentChannels runs; the earlier init block runs before any of them are set.
     */
    init {
        requestPaymentChannels()

        //订阅产品购买流程
        purchaseSubject.observeOn(Schedulers.io())
            .doOnNext { t ->
                for (bill in t) {
                    // The last argument is always null for purchases saved here.
                    orderRepository.savePurchaseBill(bill.productId, bill.purchaseToken, bill.orderId, null)
                }
            }
            .doOnNext {
                // Runs on the io scheduler, so subscribers of purchasedBillsSubject get the local
                // order list on that thread.
                purchasedBillsSubject.onNext(orderRepository.getLocalOrders())
            }
            .subscribe()
            .apply { disposables.add(this) }

        //完成订单提交服务器
        disposables.add(
            orderSubmitSubject.flatMapSingle { completeOrderAction(it) }
                .doOnNext { completeOrderSubject.onNext(it) }
                .subscribe()
        )
    }

    /**
     * Failures become an Error Resource instead of an error signal, so a failed completion doesn't
     * end the orderSubmitSubject stream and later orders can still be submitted.
     */
    private fun completeOrderAction(order: PurchaseOrder) =
        kotlin.run {
            currentOrder = order
            // This is a substring test, so any channel name containing "huawei" takes the channel
            // route, which also sends the channel name to the repository.
            if (order.channel.contains("huawei")) {
                orderRepository.completeChannelOrder(
                    order.orderId,
                    order.skuId,
                    order.token,
                    order.payload,
                    userId,
                    order.channel
                )
                    .map {
                        // Both routes stamp the order's channel onto the server result, so a
                        // subscriber can tell which channel completed it.
                        it.updateChannel(order.channel)
                        Resource(ResourceState.Success, it)
                    }.onErrorReturn {
                        Resource(
                            ResourceState.Error(ErrorCodes.code(it), it.desc()),
                            null
                        )
                    }
            } else {
                orderRepository.completeOrder(order.orderId, order.skuId, order.token, order.payload, userId)
                    .map {
                        it.updateChannel(order.channel)
                        Resource(ResourceState.Success, it)
                    }.onErrorReturn {
                        Resource(
                            ResourceState.Error(ErrorCodes.code(it), it.desc()),
                            null
                        )
                    }
            }
        }

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * When hasPayAll is true, a Loading state goes out first; the Success pair follows after
     * products are published, and it is sent even when the product load failed.
     */
    fun selectChannel(channelCode: String, channelName: String, hasPayAll: Boolean = false) {
        if (hasPayAll) {
            channelSelectedSubject.onNext(Resource(ResourceState.Loading, null))
        }
        // Only these two codes go through a store client; if the map has no client under the code,
        // nothing more is published for this call.
        if (channelCode == "googleplay" || channelCode == "huawei") {
            paymentClients[channelCode]?.let { client ->
                client.ready().doOnNext {
                    // The inner fetch starts again on each emission of ready(); the second
                    // argument is "app" when a skuId was given and "dialog" otherwise.
                    orderRepository.getProducts(
                        client.channelCode(),
                        if (skuId.isNotBlank()) "app" else "dialog"
                    )
                        .flatMapObservable { products ->
                            if (productType == 4) {
                                // For productType 4, the server list is not used: one product is
                                // built from skuId, with the price in hundredths, so price "2.50"
                                // gives 250. A price that isn't a number makes toFloat throw,
                                // which ends up as an Error Resource.
                                client.querySkuDetails(0, listOf(skuId))
                                    .map { skuItems ->
                                        val skuMap = skuItems.map { Pair(it.sku, it) }.toMap()
                                        val product = PurchaseProduct(
                                            skuId,
                                            (price.toFloat() * 100).toInt(),
                                            currencyCode,
                                            PurchaseProduct.ProductType.FUELBAG
                                        )
                                        mutableListOf(PaymentProduct(product, skuMap[skuId]))
                                    }
                            } else {
                                client.querySkuDetails(
                                    0,
                                    products.map { i -> i.id })
                                    .map { skuItems ->
                                        val skuMap = skuItems.map { Pair(it.sku, it) }.toMap()
                                        // Each server product is paired with the store detail that
                                        // has the same id, or with null if the store returned
                                        // none. With a skuId set, only that product remains.
                                        products.map { PaymentProduct(it, skuMap[it.id]) }
                                            .filter { skuId.isBlank() || it.product.id == skuId }
                                    }
                            }
                        }.map {
                            // Because onErrorReturn comes before doOnNext, both success and
                            // failure reach productListSubject, and both are followed by the
                            // channel's Success pair.
                            Resource(ResourceState.Success, it)
                        }.onErrorReturn {
                            Resource(
                                ResourceState.Error(ErrorCodes.code(it), it.desc()),
                                null
                            )
                        }.doOnNext { list ->
                            productListSubject.onNext(list)
                            channelSelectedSubject.onNext(
                                Resource(ResourceState.Success, Pair(client.channelCode(), channelName))
                            )
                        }
                        .subscribe()
                        .apply {
                            fetchDisposable = this as AtomicReference<*>
                            disposables.add(this)
                        }
                }
                    .subscribe()
                    .apply {
                        disposables.add(this)
                    }
            }

        } else {
            // Channels without a store client get their products from the server only, so each
            // product's SKU detail is null.
            orderRepository.getProducts(channelCode, if (skuId.isNotBlank()) "app" else "dialog")
                .map { products ->
                    if (productType == 4) {
                        val product = PurchaseProduct(
                            skuId,
                            (price.toFloat() * 100).toInt(),
                            currencyCode,
                            PurchaseProduct.ProductType.FUELBAG
                        )
                        mutableListOf(PaymentProduct(product, null))
                    } else {
                        products.map { PaymentProduct(it, null) }
                            .filter { skuId.isBlank() || it.product.id == skuId }
                    }
                }
                .map { Resource(ResourceState.Success, it) }
                .doOnError {
                    productListSubject.onNext(
                        Resource(ResourceState.Error(ErrorCodes.code(it), it.desc()), null)
                    )
                    channelSelectedSubject.onNext(Resource(ResourceState.Success, Pair(channelCode, channelName)))
                }
                .doOnSuccess { products ->
                    productListSubject.onNext(products)
                    channelSelectedSubject.onNext(Resource(ResourceState.Success, Pair(channelCode, channelName)))
                }
                // The failure is published above (the sheet's Retry); it ends here rather than unhandled.
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
                .apply {
                    fetchDisposable = this as AtomicReference<*>
                    disposables.add(this)
                }

        }
    }

    /** The channel [channelId] the buyer picked (shown as [messageTag]); [isChoice] shows the loading state. */
    fun choosePayChannel(messageTag: String, channelId: String, isChoice: Boolean) =
        selectChannel(channelId, messageTag, isChoice)

    /**
     * Runs the repository call on the io scheduler; no result is published to any subject.
     */
    fun submitPurchase(skuProductId: String?, purchaseToken: String?) {
        Completable.fromAction {
            orderRepository.submitPurchase(skuProductId, purchaseToken)
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Can be called again as a retry: it publishes Loading first, then starts a fresh request.
     */
    fun requestPaymentChannels() {
        productListSubject.onNext(Resource(ResourceState.Loading, null))
        // CompositeDisposable.remove also disposes what it removes, which cancels a channel
        // request that is still pending.
        paymentChannelsSubscriber?.let {
            disposables.remove(it)
        }
        orderRepository.getPaymentChannels("google", false)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { t ->
                availableChannels = t.channels.filter {
                    // With exactly one platform, only the other store's channel is dropped: for
                    // ["googleplay"], channels googleplay, huawei and paypal leave googleplay and
                    // paypal. paymentChannel and paymentType are ignored in this case.
                    if (platforms.size == 1) {
                        !(if (platforms.contains("googleplay")) {
                            "huawei" == it.code
                        } else {
                            platforms.contains("huawei") && "googleplay" == it.code
                        })
                    } else {
                        // With zero or several platforms, a non-blank paymentChannel keeps only
                        // that code, and a non-blank paymentType must also match the channel type.
                        if (paymentChannel.isNotBlank()) {
                            if (paymentType.isBlank()) {
                                it.code == paymentChannel
                            } else {
                                it.code == paymentChannel && it.type == paymentType
                            }
                        } else {
                            true
                        }
                    }
                }
                availableChannels?.let {
                    if (it.isNotEmpty()) {
                        channelsSubject.onNext(it)
                        // The first remaining channel is selected automatically, with no Loading
                        // state; an empty list publishes Empty instead.
                        selectChannel(it[0].code, it[0].name, false)
                    } else {
                        productListSubject.onNext(Resource(ResourceState.Empty, null))
                    }
                }
            }
            .doOnError {
                // The error is published for the screen first, then onErrorResumeNext turns it
                // into a normal completion.
                productListSubject.onNext(
                    Resource(ResourceState.Error(ErrorCodes.code(it), it.desc()), null)
                )
            }
            .onErrorResumeNext(Flowable.empty())
            .subscribe()
            .apply {
                // Kept so the next call can cancel this request.
                paymentChannelsSubscriber = this as LambdaSubscriber<*>
                disposables.add(this)
            }
    }

    /**
     * Asks every client to restore purchases each time it reports ready; this method itself
     * publishes nothing.
     */
    fun restoreBills() {
        paymentClients.forEach { (_, v) ->
            v.ready()
                .doOnNext {
                    v.restorePurchases()
                }
                .subscribe()
                .apply {
                    disposables.add(this)
                }
        }
    }

    companion object {
        /**
         * Exposed as a static method for Java callers; the result always goes to the given model's
         * orderSubject, and the subscription is held in the model's disposables.
         */
        @JvmStatic
        fun createOrder(
            model: PaymentDialogViewModel,
            productId: String,
            nick: String?,
            platform: String?,
            channel: String?
        ) {
            model.orderRepository.createOrder(productId, nick, 1, model.userId, platform, channel)
                .map {
                    Resource(ResourceState.Success, it)
                }
                .onErrorReturn {
                    // A failure is published as an Error Resource on orderSubject instead of
                    // ending with an error.
                    Resource(ResourceState.Error(ErrorCodes.code(it), it.desc()), null)
                }
                .doOnSuccess {
                    model.orderSubject.onNext(it)
                }
                .subscribe()
                .apply {
                    model.disposables.add(this)
                }
        }
    }
}
