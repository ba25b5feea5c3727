/*
 * Checks three helpers. ToastUtil shows nothing for an empty message or a null context. ViewFinder
 * finds a view by id among descendants but not the root itself. CollectionUtils.isSameDay compares
 * calendar days in the default zone.
 */
package util

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import utils.CollectionUtils
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun toastShowsOnlyAMessage() {
        ToastUtil.show(context, "")
        ToastUtil.show(null, "lost")
        // Neither earlier call may leave a toast behind, so the latest toast is still null.
        assertNull(ShadowToast.getLatestToast())
        ToastUtil.show(context, "saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun viewFinderFindsADescendantButNeverTheRoot() {
        val root = FrameLayout(context).apply { id = 7 }
        val inner = FrameLayout(context)
        val text = TextView(context).apply { id = 9 }
        inner.addView(text)
        root.addView(inner)
        assertSame(text, ViewFinder.find<TextView>(9, root))
        // The root carries id 7 itself, yet the search must not return it.
        assertNull(ViewFinder.find<FrameLayout>(7, root))
    }

    @Test
    fun sameDayFollowsTheLocalCalendarDay() {
        // 00:30 on 5 January; 23 hours later is 23:30 the same day, and one more hour crosses into
        // 6 January.
        val morning = Calendar.getInstance().apply { set(2026, 0, 5, 0, 30) }.timeInMillis
        val evening = morning + 23 * 3600_000L
        assertTrue(CollectionUtils.isSameDay(morning, evening))
        assertFalse(CollectionUtils.isSameDay(evening, evening + 3600_000L))
    }
}
