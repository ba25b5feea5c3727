/*
 * Exercises three custom widgets under Robolectric, built in code without a window. BannerView's
 * adapter reports Int.MAX_VALUE items, so paging wraps over the data. FlowLayout places children
 * in rows that wrap at its width and reports a tapped child's position. RadioGroupLayout keeps one
 * child checked and reports each change or clear to its listener.
 */
package elritix.io.component.widget

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Item and image URL are the same string, so an adapter item id can be matched to that
     * string's hash code.
     */
    private class Banner(private val url: String) : BannerView.BannerItem<String> {
        override fun getItem() = url
        override fun getImageUrl() = url
    }

    @Test
    fun bannerLoopsEndlesslyOverItsItems() {
        val banner = BannerView(context, null)
        banner.setData(listOf(Banner("a"), Banner("b"), Banner("c"), Banner("d")))

        assertEquals(Int.MAX_VALUE, banner.adapter.itemCount)
        assertEquals(0, banner.currentIndex)
        // The start position is a multiple of the item count, so it maps to the first item.
        assertEquals(0, banner.currentPosition % 4)
        // One indicator dot per item.
        assertEquals(4, banner.indicatorContainer.childCount)
        // currentPosition plus 5 is 1 past a multiple of 4, so it maps to index 1, item "b", whose
        // id is that string's hash code.
        assertEquals("b".hashCode().toLong(), banner.adapter.getItemId(banner.currentPosition + 5))
        // New items, after the banner moved on, start again at the first, and so does its dot.
        banner.currentPosition += 1
        banner.setData(listOf(Banner("a"), Banner("b")))
        assertEquals(0, banner.currentIndex)
        // assertSame requires the first dot to show the very selected-drawable instance.
        assertSame(banner.selectedDrawable, (banner.indicatorContainer.getChildAt(0) as android.widget.ImageView).drawable)
    }

    @Test
    fun flowLayoutWrapsRowsAndReportsTheTappedChild() {
        val flow = FlowLayout(context)
        val tags = (0 until 3).map { i -> TextView(context).also { flow.addView(it) } }
        var tapped = -1
        // The position is recorded only when the callback passes this layout.
        flow.setItemClickListener { layout, _, position -> if (layout === flow) tapped = position }
        tags.forEach { it.minWidth = 40; it.minHeight = 10 }
        // Each tag is at least 40 wide, so an exact width of 100 fits two per row (80). The third
        // tag wraps to a new row at left 0.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Children's top and left are set only once layout runs after measure.
        flow.layout(0, 0, 100, flow.measuredHeight)
        assertEquals(tags[0].top, tags[1].top)
        assertTrue(tags[2].top >= tags[0].bottom)
        assertEquals(0, tags[2].left)
        tags[2].performClick()
        assertEquals(2, tapped)
    }

    @Test
    fun radioGroupKeepsOneChildChecked() {
        val group = RadioGroupLayout(context)
        val first = RadioButton(context).apply { id = 11 }
        val second = RadioButton(context).apply { id = 12 }
        group.addView(first)
        group.addView(second)
        val checked = mutableListOf<Int>()
        group.setOnCheckedChangeListener(object : RadioGroupLayout.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroupLayout, checkedId: Int) {
                checked += checkedId
            }

            override fun onCheckedCleared() {
                checked += -1
            }
        })
        group.setChecked(11)
        second.performClick()
        // Clicking the second button unchecks the first.
        assertFalse(first.isChecked)
        assertTrue(second.isChecked)
        group.setChecked(View.NO_ID)
        assertFalse(second.isChecked)
        // 11 comes from setChecked, 12 from the click, and -1 from onCheckedCleared when NO_ID
        // cleared the group.
        assertEquals(listOf(11, 12, -1), checked)
    }
}
