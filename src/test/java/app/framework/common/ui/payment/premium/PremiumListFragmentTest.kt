package app.framework.common.ui.payment.premium

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.framework.common.ui.StandInServer
import app.framework.common.ui.texts
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The vouchers history shows the grants of the stand-in server's premium log. */
@RunWith(RobolectricTestRunner::class)
class PremiumListFragmentTest {

    @get:Rule
    val standIn = StandInServer()

    @Before
    fun start() {
        val store = standIn.ownStore("device-premium")
        store.network.api.getContinuedSignDialog(0, 0).blockingGet()
    }

    @Test
    fun listsTheCheckInGrantAsValid() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PremiumListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var texts = emptyList<String>()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = texts(fragment.requireView())
            if ("Valid" in texts) return@repeat
            Thread.sleep(50)
        }
        assertTrue(texts.toString(), texts.containsAll(listOf("Vouchers history", "Check-in day 1", "Valid")))
    }
}
