/*
 * Shows a PopupLayer for a 100 by 20 target placed at 60,300, using a stock one-line list item as
 * content. It checks the text set in bindData, that the content stands above the target and
 * centred on it, and that onShow and onDismiss fire once each, in that order.
 */
package per.goweii.anylayer

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The reader's tooltips: a layout bound with its text and shown above its target. */
@RunWith(RobolectricTestRunner::class)
class PopupLayerTest {

    @Test
    fun boundContentStandsAboveTheTargetCentredAndGoesOnDismiss() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = FrameLayout(activity)
        val target = View(activity)
        content.addView(target, FrameLayout.LayoutParams(100, 20, Gravity.START or Gravity.TOP).apply { leftMargin = 60; topMargin = 300 })
        activity.setContentView(content)
        val events = mutableListOf<String>()

        val layer = PopupLayer(target)
        layer.vertical(Align.Vertical.ABOVE)
        layer.horizontal(Align.Horizontal.CENTER)
        layer.contentView(android.R.layout.simple_list_item_1)
        layer.bindData { it.getView<TextView>(android.R.id.text1).text = "3 free chapters left" }
        layer.onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
            override fun onShow(layer: Layer) { events += "show" }
            override fun onDismiss(layer: Layer) { events += "dismiss" }
        })
        layer.show()
        // Draining the main looper lets the layer attach and lay out before positions are read.
        ShadowLooper.idleMainLooper()

        val tip = layer.getView<TextView>(android.R.id.text1)
        assertEquals("3 free chapters left", tip.text.toString())
        val child: View = tip
        val at = IntArray(2).also(target::getLocationInWindow)
        val childAt = IntArray(2).also(child::getLocationInWindow)
        // ABOVE: the content's bottom meets the target's top, so its top is the target's top minus
        // its own height.
        assertEquals(at[1] - child.height, childAt[1])
        // CENTER shifts by half the width difference, with integer division: content 60 wide would
        // start 60 + (100 - 60) / 2 = 80, that is 20 past the target's left.
        assertEquals(at[0] + (100 - child.width) / 2, childAt[0])

        // The dismissal is expected to take effect at once, with no looper pass, and to fire
        // onDismiss after the earlier onShow.
        layer.dismiss(false)
        assertFalse(layer.isShown)
        assertEquals(listOf("show", "dismiss"), events)
    }
}
