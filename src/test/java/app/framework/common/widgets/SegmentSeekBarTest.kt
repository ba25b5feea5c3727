/*
 * Lays out a SegmentSeekBar at 640 by 60 pixels, presses at x 320 and lifts at x 630, recording
 * the listener calls. The press must report segment 4; the lift must report 7 as changed and then
 * as selected. Progress must end at 7.
 */
package app.framework.common.widgets

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SegmentSeekBarTest {

    @Test
    fun aTouchPicksTheNearestStop() {
        val bar = SegmentSeekBar(RuntimeEnvironment.getApplication())
        // The bar is measured and laid out by hand because it is in no window, and the touch
        // positions depend on its width.
        bar.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 640, 60)
        val events = mutableListOf<String>()
        bar.setOnSeekListener(object : SegmentSeekBar.OnSegmentChangeListener() {
            override fun onSegmentChanged(segmentPos: Int) {
                events += "changed $segmentPos"
            }

            override fun onSegmentSelected(segmentPos: Int) {
                events += "selected $segmentPos"
            }
        })
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 320f, 30f, 0))
        // The lift comes with no move event in between, so the final stop is taken from the up
        // position alone.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 630f, 30f, 0))
        // The order is checked too: each change is reported before the final selection.
        assertEquals(listOf("changed 4", "changed 7", "selected 7"), events)
        assertEquals(7, bar.progress)
    }
}
