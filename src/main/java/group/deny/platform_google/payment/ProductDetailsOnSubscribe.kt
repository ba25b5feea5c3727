/*
 * Rx source that, on each subscription, builds one product-details query for the given ids. It
 * hands the store's asynchronous answer to ProductDetailsListener together with the emitter.
 */
package group.deny.platform_google.payment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import model.PaymentDetail

/**
 * Queries the store for the details of [skuList] (type 2 = subscriptions, else in-app products);
 * ProductDetailsListener emits them.
 */
class ProductDetailsOnSubscribe(
    private val skuList: List<String>,
    private val productType: Int,
    private val owner: BillingPaymentService
) : ObservableOnSubscribe<List<PaymentDetail>> {

    override fun subscribe(emitter: ObservableEmitter<List<PaymentDetail>>) {
        // Only 2 maps to subscriptions; every other value, 0 and 1 included, queries in-app
        // products.
        val type = if (productType == 2) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
        val products = skuList.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        // subscribe returns as soon as the query is sent, and any emission happens later, through
        // the listener.
        owner.client.queryProductDetailsAsync(params, ProductDetailsListener(emitter, owner))
    }
}
