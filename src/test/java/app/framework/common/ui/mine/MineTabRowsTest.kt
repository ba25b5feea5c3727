/*
 * Opens MainActivity's mine tab and taps three rows by view id, checking through the activity's
 * shadow which activity each tap started. Each round first moves the main looper on by one second,
 * so the rows' click throttle lets the next tap through. It then idles the looper so that any
 * start the tap posted has run before the check.
 */
package app.framework.common.ui.mine

import android.os.Looper
import app.framework.common.ui.StandInServer
import app.framework.common.ui.activitycenter.ActivityCenterActivity
import app.framework.common.ui.mainTab
import app.framework.common.ui.message.NotificationActivity
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.rewards.RewardsActivity
import com.novelwolf.app.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** From the app's start, the mine tab's rows open the rewards, the notifications and the activity center. */
@RunWith(RobolectricTestRunner::class)
class MineTabRowsTest {
    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Test
    fun theRowsOpenTheRewardsTheNotificationsAndTheActivityCenter() {
        // Only the host activity is kept; the rows are found by id in its view tree rather than
        // through the fragment's binding.
        val main = mainTab<MineFragment>(R.id.main_tab_mine).requireActivity()
        val rows = mapOf(R.id.earn_rewards to RewardsActivity::class.java, R.id.message to NotificationActivity::class.java,
            R.id.activity to ActivityCenterActivity::class.java)
        for ((row, screen) in rows) {
            // Past the rows' click throttle.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            main.findViewById<android.view.View>(row).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so each round sees only its own
            // tap's start; when nothing was started the result is null and the assert fails.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
    }
}
