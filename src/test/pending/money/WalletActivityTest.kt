// Ready for src/test/java/app/framework/common/ui/wallet/: it runs once PayActivity (and with it WalletActivity) builds, which waits for
// app/framework/common/ui/help/FeedBackActivity (the help centre, linked from the recharge page's tips).
package app.framework.common.ui.wallet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.payment.PayActivity
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.AuthDataRepository
import com.elritix.data.CoreStore
import com.elritix.data.network.model.AuthUuidModel
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import io.reactivex.schedulers.Schedulers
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The wallet shows the signed-in guest's balances from the stand-in server and opens the recharge page. */
@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {

    private lateinit var server: BackendServer
    private var appStore: CoreStore? = null

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        NetworkConfig.installId = "device-wallet"
        appStore = runCatching { RepositoryProvider.store }.getOrNull()
        val store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        RepositoryProvider.store = store
        AuthDataRepository(store).loginWithUUID(System.currentTimeMillis() / 1000, "")
            .subscribeOn(Schedulers.io()).blockingGet()
        store.network.client.token = store.network.api.autoRegister(AuthUuidModel("device-wallet")).blockingGet().token
    }

    @After
    fun stop() {
        server.stop()
        appStore?.let { RepositoryProvider.store = it }
    }

    @Test
    fun showsTheBalancesAndTopsUp() {
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val root = activity.findViewById<View>(android.R.id.content)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (text(root, R.id.gems_value) == "20") return@repeat
            Thread.sleep(25)
        }
        assertEquals(listOf("0", "Coin", "0", "Voucher", "20", "Gems"),
            listOf(R.id.coins_value, R.id.coins_label, R.id.vouchers_value, R.id.vouchers_label, R.id.gems_value, R.id.gems_label).map { text(root, it) })

        root.findViewById<View>(R.id.btn_top_up).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PayActivity::class.java.name, next.component!!.className)
        assertEquals("wallet", next.getStringExtra("source"))
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
}
