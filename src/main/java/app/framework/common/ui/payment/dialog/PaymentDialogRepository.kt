package app.framework.common.ui.payment.dialog

import app.bookstore.model.CompleteOrderResult
import app.bookstore.model.CreateOrderResult
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.PurchaseDataRepository
import com.elritix.domain.model.PurchaseProduct
import com.novelwolf.app.R
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/*
 * The payment dialog's calls on the purchase repository, under the names the dialog gives them.
 */

/** The app's package, which the server's completion form names (the package of the app's R). */
private val appPackage: String = R::class.java.name.substringBeforeLast('.')

/** The repository the app's data comes through: its store. */
fun RepositoryProvider.getAppRepository() = store

/** Keeps the store's bill for [sku] with its order until the server completes it. */
fun PurchaseDataRepository.savePurchaseBill(sku: String, token: String, orderId: String?, channel: String?) =
    saveOrUpdateOrder(sku, token, channel ?: "googleplay", orderId)

/** The orders kept locally that the server has not completed yet. */
fun PurchaseDataRepository.getLocalOrders(): List<CreateOrderResult> = queryProductList()

/** The coin packs of the pay channel [channel] for the page [source]. */
fun PurchaseDataRepository.getProducts(channel: String, source: String): Single<List<PurchaseProduct>> =
    getProductList(channel, source).map { it.list }

/** Creates the server's order for the pack [productId], off the main thread (the order is kept locally). */
fun PurchaseDataRepository.createOrder(
    productId: String,
    channel: String?,
    orderType: Int,
    bookId: String?,
    paymentType: String?,
    countryCode: String?
): Single<CreateOrderResult> =
    createOrder(productId, channel.orEmpty(), orderType, bookId, paymentType.orEmpty(), countryCode.orEmpty(), null, null)
        .map { it as CreateOrderResult }
        .subscribeOn(Schedulers.io())

/** Has the server check a Google Play purchase and credit its order. */
fun PurchaseDataRepository.completeOrder(
    orderId: String,
    sku: String,
    token: String,
    payload: String,
    userId: String?
): Single<CompleteOrderResult> = completeGooglePlay(appPackage, sku, token, payload, null)

/** Has the server check a purchase of another store's [channel] (Huawei) and credit its order. */
fun PurchaseDataRepository.completeChannelOrder(
    orderId: String,
    sku: String,
    token: String,
    payload: String,
    userId: String?,
    channel: String
): Single<CompleteOrderResult> = completeHuaWei(appPackage, sku, token, payload, null, channel)

/** Hands a purchase to the server and waits for its answer, which nobody reads. */
fun PurchaseDataRepository.submitPurchase(sku: String?, token: String?) {
    if (sku != null && token != null) {
        completeGooglePlay(appPackage, sku, token, null, null).ignoreElement().onErrorComplete().blockingAwait()
    }
}
