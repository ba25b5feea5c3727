// Ready for src/test/java/app/framework/common/ui/payment/: it runs once PayActivity (and with it WalletActivity) builds, which waits for
// app/framework/common/ui/help/FeedBackActivity (the help centre, linked from the recharge page's tips).
package app.framework.common.ui.payment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.CoreStore
import com.elritix.data.network.model.AuthUuidModel
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The recharge page lists the stand-in server's packs; buying one creates the order, and the store
 * (the billing stand-in, which never takes a payment) leaves it unpaid with the app's message.
 */
@RunWith(RobolectricTestRunner::class)
class PayActivityTest {

    private lateinit var server: BackendServer
    private var appStore: CoreStore? = null
    private lateinit var store: CoreStore

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        appStore = runCatching { RepositoryProvider.store }.getOrNull()
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        RepositoryProvider.store = store
        store.network.client.token = store.network.api.autoRegister(AuthUuidModel("device-pay")).blockingGet().token
    }

    @After
    fun stop() {
        server.stop()
        appStore?.let { RepositoryProvider.store = it }
    }

    @Test
    fun aPackIsOrderedAndTheStoreLeavesItUnpaid() {
        val intent = PayActivity.createIntent(RuntimeEnvironment.getApplication(), source = "wallet")
        val activity = Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
        val root = activity.findViewById<View>(android.R.id.content)
        waitFor { "300 Coins" in texts(root) }
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("Top up", "Choose a pack", "60 Coins", "300 Coins", "+30 vouchers", "+30")))

        find(root, "300 Coins")!!.parent.let { it as View }.performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("Purchase failed", "gp_3")))
        val orders = store.network.api.getPurchaseDetails(0, 15).blockingGet()
        assertEquals(listOf("coins_330" to "unpaid"), orders.map { it.productId to it.statusDesc })
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
