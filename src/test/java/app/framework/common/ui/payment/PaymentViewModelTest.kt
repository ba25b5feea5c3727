/*
 * Builds PaymentViewModel with a BillingPaymentService over a BillingClient for the test
 * application and a store of its own, then checks its two subjects. productsSubject gives the
 * listed channel and packs, and completeSubject gives the result of completing an order.
 */
package app.framework.common.ui.payment

import app.framework.common.ui.StandInServer
import io.reactivex.observers.BaseTestConsumer.TestWaitStrategy
import com.android.billingclient.api.BillingClient
import com.elritix.data.CoreStore
import group.deny.platform_google.payment.BillingPaymentService
import model.PurchaseBill
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import state.LoadState

/** The recharge page's data: the server's channel and packs, and the purchase check on completion. */
@RunWith(RobolectricTestRunner::class)
class PaymentViewModelTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore
    private lateinit var viewModel: PaymentViewModel

    @Before
    fun start() {
        // ownStore with a fixed device name gives this test its own user; the coin check at the
        // end reads that user.
        store = standIn.ownStore("device-pay-vm")
        val billing = BillingPaymentService(BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build())
        viewModel = PaymentViewModel.Factory(billing, "app").create(PaymentViewModel::class.java)
    }

    @Test
    fun listsTheChannelAndItsPacksWithoutStorePrices() {
        // Loading and other states are skipped; blockingFirst takes the first Success, and its
        // data is assumed non-null.
        val listed = viewModel.productsSubject.filter { it.state == LoadState.Success }.blockingFirst().data!!
        assertEquals(listOf("googleplay"), listed.first.map { it.code })
        // Prices are whole numbers as the server lists them, e.g. 499 for coins_330.
        assertEquals(listOf("coins_60" to 99, "coins_330" to 499, "coins_700" to 999), listed.second.map { it.product.id to it.product.price })
        // Each pack's sku is null, so no store details are joined to the server's packs here.
        assertEquals(listOf(null, null, null), listed.second.map { it.sku })
    }

    @Test
    fun aPurchaseTheStoreCallsPaidIsStillCheckedByTheServer() {
        val completed = viewModel.completeSubject.test()
        // The bill's last argument is true, yet the result must still be a Failure, so the
        // server's check decides the outcome.
        viewModel.completeOrder("com.novelwolf.app", PurchaseBill("coins_330", "token-1", "", true), "googleplay")
        completed.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000)
        val state = completed.values().single().state as LoadState.Failure
        // The failure carries the server's code 9130, and the user's coin count staying at 0 shows
        // nothing was credited.
        assertEquals(9130, state.code)
        assertEquals(0, store.network.api.getUserInfo().blockingGet().coin)
    }
}
