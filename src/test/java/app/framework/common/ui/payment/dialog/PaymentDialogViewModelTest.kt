package app.framework.common.ui.payment.dialog

import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import io.reactivex.observers.BaseTestConsumer.TestWaitStrategy
import app.framework.common.ui.payment.PurchaseOrder
import com.elritix.data.CoreStore
import group.deny.platform_api.payment.IPaymentClient
import io.reactivex.Observable
import model.PaymentDetail
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.LoadState as ResourceState
import state.Resource

/** The reader's payment dialog: the store's channel and packs, the fuel bag, and the order's completion. */
@RunWith(RobolectricTestRunner::class)
class PaymentDialogViewModelTest {

    @get:Rule
    val standIn = StandInServer()
    /**
     * Set in start before each test, so a test can read the account it pays with; being lateinit,
     * reading it before start throws.
     */
    private lateinit var store: CoreStore

    /** The store knows one of the server's packs. */
    private val play = object : IPaymentClient {
        override fun ready(): Observable<*> = Observable.just(true)
        override fun channelCode() = "googleplay"
        override fun channelName() = "Google Play"
        // Only coins_330 gets a detail, whatever skus are asked for. So a query for coins_60,
        // coins_330 and coins_700 returns one detail, which is why the listing test expects a
        // price only in the middle.
        override fun querySkuDetails(type: Int, skus: List<String>): Observable<List<PaymentDetail>> =
            Observable.just(skus.filter { it == "coins_330" }.map { PaymentDetail(it, "EUR", "€4.59", 4_590_000) })
        override fun restorePurchases() {}
    }

    @Before
    fun start() {
        store = standIn.ownStore("device-pay-dialog")
    }

    /**
     * The fake client is keyed by "googleplay", the same code as the single listed channel. The
     * defaults give the plain coin-pack case, and the fuel-bag test overrides them with type 4 and
     * price "2.50".
     */
    private fun dialogModel(productId: String? = null, productType: Int = 0, price: String = "0") =
        PaymentDialogViewModel.ViewModelFactory(
            mapOf("googleplay" to play), productId, listOf("googleplay"), "", "1", "", productType, price, "EUR"
        ).create(PaymentDialogViewModel::class.java)

    /** The channels come back on the main thread: run it until the packs are listed. */
    private fun listed(model: PaymentDialogViewModel): Resource<List<app.framework.common.ui.payment.SkuWrapper>> {
        // Null means no answer yet and Loading means one is on its way, so only some other state
        // ends the wait; the !! below then cannot meet null.
        await { model.productListSubject.value.let { it != null && it.state != ResourceState.Loading } }
        return model.productListSubject.value!!
    }

    @Test
    fun listsThePacksOfTheStoresChannelWithTheStoresPrices() {
        val packs = listed(dialogModel()).data!!
        assertEquals(listOf("coins_60", "coins_330", "coins_700"), packs.map { it.product.id })
        assertEquals(listOf(null, "€4.59", null), packs.map { it.sku?.price })
    }

    @Test
    fun aFuelBagIsOnePackOfTheGivenPriceInCents() {
        // The price "2.50" is expected back as 250, a single pack named by the given product id.
        val packs = listed(dialogModel("fuel_bag_1", productType = 4, price = "2.50")).data!!
        assertEquals(listOf("fuel_bag_1" to 250), packs.map { it.product.id to it.product.price })
    }

    @Test
    fun theOrderIsCreatedButAPurchaseIsStillCheckedByTheServer() {
        val model = dialogModel()
        val orders = model.orderSubject.test()
        // orderSubject is subscribed above, before createOrder starts, so the test observer cannot
        // miss the answer.
        PaymentDialogViewModel.createOrder(model, "coins_330", "googleplay", "googleplay", "")
        orders.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000)
        val order = orders.values().single().data!!
        assertEquals("coins_330", order.skuId)

        val completed = model.completeOrderSubject.test()
        model.orderSubmitSubject.onNext(PurchaseOrder(order.orderId, "coins_330", "token-1", "", "googleplay"))
        completed.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000)
        // The completion is expected to fail with error code 9130 and the user's coins to stay at
        // 0: creating and submitting an order does not by itself credit coins.
        assertEquals(9130, (completed.values().single().state as ResourceState.Error).code)
        assertEquals(0, store.network.api.getUserInfo().blockingGet().coin)
    }
}
