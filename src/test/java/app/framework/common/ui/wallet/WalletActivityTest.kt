package app.framework.common.ui.wallet

import app.binding.FragmentWalletBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.payment.log.PaymentLogActivity
import app.framework.common.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The wallet shows the server's balances for the signed-in user and opens the recharge log. */
@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {

    @get:Rule
    val standIn = StandInServer(GuestSession::start)

    private fun open(): Pair<WalletActivity, FragmentWalletBinding> {
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<WalletFragment>().single().binding as FragmentWalletBinding
    }

    @Test
    fun showsTheServersBalancesAndOpensTheRechargeLog() {
        val (activity, binding) = open()
        waitFor { binding.gemsValue.text == "20" }
        // A new user starts with no coins and 20 gems (the server's premium): counts up to 1 take the singular label.
        assertEquals("0", binding.coinsValue.text.toString())
        assertEquals("20", binding.gemsValue.text.toString())
        assertEquals(activity.getString(com.novelwolf.app.R.string.account_center_header_coin), binding.coinsLabel.text.toString())
        assertEquals(activity.getString(com.novelwolf.app.R.string.account_center_header_gems), binding.gemsLabel.text.toString())
        binding.llTopupHistory.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(PaymentLogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theBackArrowClosesTheWallet() {
        val (activity, binding) = open()
        // The toolbar's back arrow goes through WalletClickDispatcher (kind 0).
        (0 until binding.toolbar.childCount).map { binding.toolbar.getChildAt(it) }
            .filterIsInstance<android.widget.ImageButton>().single().performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedBalanceRefreshLeavesLaterRefreshesRunning() {
        val model = WalletViewModel(RepositoryProvider.getUserRepository())
        waitFor { model.balanceSubject.hasValue() }
        standIn.server.stop()
        model.balanceRequests.onNext(1)
        // The refresh fails (the server is gone); the requests stay subscribed for the next resume.
        waitFor(2_000) { !model.balanceRequests.hasObservers() }
        assertTrue(model.balanceRequests.hasObservers())
    }
}
