package app.framework.common.ui.payment.premium

import app.framework.common.ui.StandInServer
import app.framework.common.ui.show
import app.framework.common.ui.texts
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        val texts = show(PremiumListFragment()) { "Valid" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Vouchers history", "Check-in day 1", "Valid")))
    }
}
