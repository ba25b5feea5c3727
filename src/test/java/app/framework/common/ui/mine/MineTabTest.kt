package app.framework.common.ui.mine

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.DialogRatingBinding
import app.binding.MineFragmentBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.settings.SettingsActivity
import com.elritix.common.network.NetworkConfig
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The mine tab of a signed-in guest: the top-up tip, the web rows, settings and the rating dialog. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
        val guest = RepositoryProvider.getAuthRepository().loginWithUUID(System.currentTimeMillis(), "sign")
            .subscribeOn(Schedulers.io()).blockingGet()
        waitFor { RepositoryProvider.getUserId() == guest.id }
    }

    @After
    fun tearDown() {
        server.stop()
        Completable.fromAction { RepositoryProvider.store.reset() }.subscribeOn(Schedulers.io()).blockingAwait()
    }

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    private fun hostMine(): Pair<AppCompatActivity, MineFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mine = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        return activity to mine
    }

    @Test
    fun theTabShowsTheTopUpTipAndTheWebRows() {
        val (_, mine) = hostMine()
        val binding = mine.mBinding as MineFragmentBinding
        waitFor { binding.headerView.rechargeTips.visibility == View.VISIBLE && binding.motionMenuDown.visibility == View.VISIBLE }
        assertEquals(mine.getString(R.string.payment_sku_list_up_to, 16), binding.headerView.rechargeTips.text.toString())
        assertEquals(View.VISIBLE, binding.motionMenuUp.visibility)
    }

    @Test
    fun settingsOpensTheSettingsScreen() {
        val (activity, mine) = hostMine()
        (mine.mBinding as MineFragmentBinding).setting.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun laterClosesTheRatingDialog() {
        val (_, mine) = hostMine()
        (mine.mBinding as MineFragmentBinding).rating.performClick()
        waitFor { mine.childFragmentManager.findFragmentByTag("RatingDialog") != null }
        val dialog = mine.childFragmentManager.findFragmentByTag("RatingDialog") as AppStoreDialog
        (dialog.binding as DialogRatingBinding).laterButton.performClick()
        waitFor { mine.childFragmentManager.findFragmentByTag("RatingDialog") == null }
        assertNull(mine.childFragmentManager.findFragmentByTag("RatingDialog"))
    }
}
