package app.framework.common.ui.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import app.bookstore.model.CompleteOrderResult
import app.bookstore.model.CreateOrderResult
import app.bookstore.model.PaymentChannel
import model.ProductListWithBanner
import com.elritix.data.PurchaseDataRepository
import com.elritix.common.exception.ResolvedErrorException
import group.deny.platform_google.payment.BillingPaymentService2
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import model.PurchaseBill
import state.LoadState
import state.Resource

/**
 * The recharge page: the pay channels, the coin packs of the selected channel (with the store's
 * prices where the store knows the pack), the order for a pack, and the completion of a purchase
 * the store reports paid.
 */
class PaymentViewModel(
    val repository: PurchaseDataRepository,
    private val billing: BillingPaymentService2,
    private val source: String
) : ViewModel() {

    val disposables = CompositeDisposable()

    /** The pending channel request, which a refresh drops before asking again. */
    var pendingDisposable: Disposable? = null

    /** The channels, then the packs of the selected one: what the page lists. */
    val productsSubject = BehaviorSubject.create<Resource<Pair<List<PaymentChannel>, List<SkuWrapper>>>>()

    /** The code of the selected channel. */
    val channelSubject = BehaviorSubject.create<String>()

    val orderSubject = PublishSubject.create<Resource<CreateOrderResult>>()

    val completeSubject = PublishSubject.create<Resource<CompleteOrderResult>>()

    private var channels: List<PaymentChannel> = emptyList()

    init {
        requestChannels()
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun requestChannels() {
        pendingDisposable?.let { disposables.remove(it) }
        productsSubject.onNext(Resource(LoadState.Loading))
        pendingDisposable = repository.getPaymentChannels("google", false).firstOrError()
            .subscribe({ result ->
                channels = result.channels
                if (channels.isEmpty()) {
                    productsSubject.onNext(Resource(LoadState.Empty))
                } else {
                    selectChannel(channels[0].id, channels[0].code, false)
                }
            }, { productsSubject.onNext(failure(it)) })
        pendingDisposable?.let { disposables.add(it) }
    }

    /** Lists the channels and the first one's packs again. */
    fun refresh() = requestChannels()

    /** Lists the packs of the channel [code]; [refresh] shows the loading state meanwhile. */
    fun selectChannel(id: String, code: String, refresh: Boolean) {
        if (refresh) productsSubject.onNext(Resource(LoadState.Loading))
        channelSubject.onNext(code)
        disposables.add(
            repository.getProductList(id, source)
                .flatMap { list -> storeDetails(list) }
                .subscribe({ productsSubject.onNext(Resource(LoadState.Success, channels to it)) },
                    { productsSubject.onNext(failure(it)) })
        )
    }

    /** The store's details of the packs join them; packs the store doesn't know keep none. */
    private fun storeDetails(list: ProductListWithBanner): Single<List<SkuWrapper>> {
        val products = list.list
        return billing.createProductDetailsObservable(1, ArrayList(products.map { it.id }))
            .onErrorResumeNext(Observable.just(emptyList()))
            .first(emptyList())
            .map { details -> products.map { p -> SkuWrapper(p, details.firstOrNull { it.sku == p.id }) } }
    }

    fun createOrder(productId: String, platform: String, ext1: String, ext2: String) {
        disposables.add(
            repository.createOrder(productId, platform, 0, null, ext1, ext2, null, null)
                .subscribeOn(Schedulers.io())
                .subscribe({ orderSubject.onNext(Resource(LoadState.Success, it as CreateOrderResult)) },
                    { orderSubject.onNext(failure(it)) })
        )
    }

    /** Keeps the store's bill with its order, then has the server check it and credit the order. */
    fun completeOrder(packageName: String, bill: PurchaseBill, channel: String) {
        disposables.add(
            Single.fromCallable { repository.saveOrUpdateOrder(bill.productId, bill.purchaseToken, channel, bill.accountId) }
                .flatMap { repository.completeGooglePlay(packageName, bill.productId, bill.purchaseToken, channel, null) }
                .subscribeOn(Schedulers.io())
                .subscribe({ completeSubject.onNext(Resource(LoadState.Success, it)) },
                    { completeSubject.onNext(failure(it)) })
        )
    }

    /** Asks the store again for the purchases it holds (the listener hears what it finds). */
    fun restorePurchases() = billing.queryInAppPurchases(true)

    private fun <T> failure(error: Throwable): Resource<T> {
        val resolved = error as? ResolvedErrorException
        return Resource(LoadState.Failure(resolved?.code ?: -2, resolved?.message ?: error.message))
    }

    class Factory(private val billing: BillingPaymentService2, private val source: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(PaymentViewModel::class.java)) {
                return PaymentViewModel(RepositoryProvider.getLibraryRepository(), billing, source) as T
            }
            throw IllegalArgumentException("No such ViewModel.")
        }
    }
}
