package app.framework.common.ui.gift.reward

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import com.elritix.data.CoreStore
import com.novelwolf.app.R
import domain.GiftPackItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.framework.common.ui.payment.PayActivity
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The gift picker's balance rule: a gift the balance does not cover is not sent. */
@RunWith(RobolectricTestRunner::class)
class RewardFragmentTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = standIn.ownStore("device-gift", user = true)
    }

    @Test
    fun aGiftAboveTheBalanceAsksForCoinsAndIsNotSent() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A new reader holds 20 vouchers; the coffee costs 50.
        val picker = RewardFragment.newInstance(104, listOf(GiftPackItem(2, "Coffee", 50, 0, "")))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, picker).commitNow()
        await { picker.coinBalance != 0 }
        assertEquals(20, picker.coinBalance)
        picker.binding.giftList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(activity.getString(R.string.get_coins_dia), picker.binding.commitButton.text.toString())
        picker.binding.commitButton.performClick()
        // A gift sent would turn the button off until the server answers.
        assertTrue("the gift was sent", picker.binding.commitButton.isEnabled)
        shadowOf(Looper.getMainLooper()).idle()
        // "Get coins" opens the recharge page.
        assertEquals(PayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
