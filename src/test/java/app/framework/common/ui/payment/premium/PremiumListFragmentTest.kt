package app.framework.common.ui.payment.premium

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.CoreStore
import com.elritix.data.network.model.AuthUuidModel
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The vouchers history shows the grants of the stand-in server's premium log. */
@RunWith(RobolectricTestRunner::class)
class PremiumListFragmentTest {

    private lateinit var server: BackendServer
    private var appStore: CoreStore? = null

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        appStore = runCatching { RepositoryProvider.store }.getOrNull()
        val store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        RepositoryProvider.store = store
        store.network.client.token = store.network.api.autoRegister(AuthUuidModel("device-premium")).blockingGet().token
        store.network.api.getContinuedSignDialog(0, 0).blockingGet()
    }

    @After
    fun stop() {
        server.stop()
        appStore?.let { RepositoryProvider.store = it }
    }

    @Test
    fun listsTheCheckInGrantAsValid() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PremiumListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var texts = emptyList<String>()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = collect(fragment.requireView())
            if ("Valid" in texts) return@repeat
            Thread.sleep(50)
        }
        assertTrue(texts.toString(), texts.containsAll(listOf("Vouchers history", "Check-in day 1", "Valid")))
    }

    private fun collect(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        else -> emptyList()
    }
}
