package app.framework.common.widgets

import android.content.Context
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
            layout.show(state)
            assertEquals(View.GONE, content.visibility)
            assertEquals(1, (0 until layout.childCount).count { layout.getChildAt(it).visibility == View.VISIBLE })
        }
        layout.retry()
        assertEquals(1, retries)
        layout.show(StatusLayout.STATE_CONTENT)
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(1, (0 until layout.childCount).count { layout.getChildAt(it).visibility == View.VISIBLE })
    }

    @Test
    fun swipeRefreshWaitsUntilTheScrollChildIsAtItsTop() {
        var atTop = false
        val child = object : View(context) {
            override fun canScrollVertically(direction: Int) = direction < 0 && !atTop
        }
        val refresh = ScrollChildSwipeRefreshLayout(context)
        refresh.setScollUpChild(child)
        assertTrue(refresh.canChildScrollUp())
        atTop = true
        assertFalse(refresh.canChildScrollUp())
    }
}
