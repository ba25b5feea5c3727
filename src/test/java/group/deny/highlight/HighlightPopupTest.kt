/*
 * Shows a HighlightPopup for a 40 by 20 anchor placed at 100,50 in a plain activity. It checks
 * that the tips view stands below the anchor with their ends aligned, and that a tap on the
 * surrounding mask dismisses it. After dismissal the tips view must be detached and the anchor
 * left in its own layout.
 */
package group.deny.highlight

import android.app.Activity
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The tips menus (comment and message "more" menus) shown against their anchor. */
@RunWith(RobolectricTestRunner::class)
class HighlightPopupTest {

    @Test
    fun tipsStandBelowTheAnchorEndAlignedAndATapOnTheMaskDismisses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = FrameLayout(activity)
        val anchor = View(activity)
        content.addView(anchor, FrameLayout.LayoutParams(40, 20, Gravity.START or Gravity.TOP).apply { leftMargin = 100; topMargin = 50 })
        activity.setContentView(content)
        val tips = TextView(activity).apply { text = "delete"; width = 60; height = 30 }
        var dismissed = false

        val popup = HighlightPopup(activity).setHighlightParameter {
            HighlightParameter.Builder().setHighlightView(anchor).setTipsView(tips)
                .setConstraints(Constraints.TopToBottom + Constraints.EndToEnd)
                .setMarginOffset(MarginOffset(top = 5, end = -10)).build()
        }.setOnDismissCallback { dismissed = true }
        popup.show()
        // The popup is placed on a later main-looper pass, so the looper is drained before any
        // position is read.
        ShadowLooper.idleMainLooper()

        val at = IntArray(2).also(anchor::getLocationInWindow)
        val tipsAt = IntArray(2).also(tips::getLocationInWindow)
        // End to end with end margin -10: the tips' right edge is 40 + 10 past the anchor's left,
        // minus its width 60, so x is the anchor's x - 10.
        assertEquals(at[0] + 40 + 10 - 60, tipsAt[0])
        // Top to bottom with top margin 5: the tips' top is the anchor's top + height 20 + 5.
        assertEquals(at[1] + 20 + 5, tipsAt[1])

        // The tips' parent serves as the mask. A down and up at 1,1 fall on the mask far from the
        // tips, which sits near x 90.
        val mask = tips.parent as ViewGroup
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertFalse(popup.isShowing)
        assertEquals(true, dismissed)
        assertNull(tips.parent)
        // Dismissal must not move the anchor: it stays in the content layout it started in.
        assertSame(content, anchor.parent)
    }
}
