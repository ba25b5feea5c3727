package app.framework.common.ui.payment.log

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.subscribe.record.SubscribeRecordFragment
import app.framework.common.ui.texts
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.CoreStore
import com.elritix.data.network.model.AuthUuidModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The recharge log and the unlocked-books record, each showing the stand-in server's records. */
@RunWith(RobolectricTestRunner::class)
class RecordScreensTest {

    @get:Rule
    val standIn = StandInServer()
    private var appStore: CoreStore? = null
    private lateinit var store: CoreStore

    @Before
    fun start() {
        appStore = runCatching { RepositoryProvider.store }.getOrNull()
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        RepositoryProvider.store = store
        store.network.client.token = store.network.api.autoRegister(AuthUuidModel("device-money")).blockingGet().token
    }

    @After
    fun stop() {
        appStore?.let { RepositoryProvider.store = it }
    }

    @Test
    fun rechargeLogShowsTheUsersUnpaidOrder() {
        RepositoryProvider.getLibraryRepository()
            .createOrder("coins_330", "googleplay", 0, "0", "inapp", "US", null, null)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
        val texts = show(PaymentLogFragment()) { "unpaid" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Top-up history", "300 Coins + 30 vouchers", "4.99", "unpaid")))
    }

    @Test
    fun unlockRecordShowsTheBookWhoseChapterWasBought() {
        store.network.api.batchSubscribeChapters(101, 1, null, 101003).blockingGet()
        val texts = show(SubscribeRecordFragment()) { "The Lantern Keeper" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("My unlocks", "The Lantern Keeper", "1 chapters", "15 Vouchers")))
    }

    private fun show(fragment: Fragment, done: (List<String>) -> Boolean): List<String> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var texts = emptyList<String>()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = texts(fragment.requireView())
            if (done(texts)) return texts
            Thread.sleep(50)
        }
        return texts
    }
}
