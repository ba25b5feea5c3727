/*
 * Three widget checks. StatusLayout must keep exactly one visible child per state and run its
 * retry listener. ScrollChildSwipeRefreshLayout must ask the child set by setScollUpChild whether
 * it can scroll up. LimitChronometer must count down from a number of seconds, shown through a
 * pattern, stop at zero and schedule no further tick.
 */
package app.framework.common.widgets

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StateWidgetsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun statusLayoutShowsOneStateAndRetriesFromTheError() {
        val layout = StatusLayout(context)
        val content = View(context)
        layout.addView(content)
        var retries = 0
        layout.setOnRetryClickListener { retries++ }
        for (state in listOf(StatusLayout.STATE_LOADING, StatusLayout.STATE_EMPTY, StatusLayout.STATE_ERROR)) {
            // Each non-content state must hide the added content and leave just one visible child,
            // the state's own view.
            layout.show(state)
            assertEquals(View.GONE, content.visibility)
            assertEquals(1, (0 until layout.childCount).count { layout.getChildAt(it).visibility == View.VISIBLE })
        }
        // retry is called directly while the error state is showing.
        layout.retry()
        assertEquals(1, retries)
        layout.show(StatusLayout.STATE_CONTENT)
        assertEquals(View.VISIBLE, content.visibility)
        // Back in the content state, the content is again the one visible child.
        assertEquals(1, (0 until layout.childCount).count { layout.getChildAt(it).visibility == View.VISIBLE })
    }

    @Test
    fun swipeRefreshWaitsUntilTheScrollChildIsAtItsTop() {
        var atTop = false
        val child = object : View(context) {
            // A negative direction means up; the child reports that it can scroll up until atTop
            // is set.
            override fun canScrollVertically(direction: Int) = direction < 0 && !atTop
        }
        val refresh = ScrollChildSwipeRefreshLayout(context)
        refresh.setScollUpChild(child)
        // While the child can scroll up, the layout reports so, which keeps a pull from starting a
        // refresh.
        assertTrue(refresh.canChildScrollUp())
        atTop = true
        assertFalse(refresh.canChildScrollUp())
    }

    @Test
    fun chronometerCountsDownToZeroAndStops() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clock = LimitChronometer(activity)
        activity.setContentView(clock)
        clock.timePattern = "Left %s"
        // 3661 seconds is one hour, one minute and one second, shown as 01:01:01 in the %s slot.
        clock.elapseTime = 3661
        clock.start()
        assertEquals("Left 01:01:01", clock.text.toString())
        // Two seconds of looper time take two off the count: 3661 - 2 = 3659, shown as 01:00:59.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals("Left 01:00:59", clock.text.toString())
        // Two hours is more than the time left, and the display must stop at zero rather than go
        // below it.
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS)
        assertEquals("Left 00:00:00", clock.text.toString())
        // Robolectric reports a zero next scheduled time when nothing is pending on the main
        // looper, so no further tick is scheduled.
        assertEquals(java.time.Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }
}
