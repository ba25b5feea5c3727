/*
 * Builds a FilterLayout with two status choices and one sort choice, then works it only through
 * clicks on its rows and buttons. Each row shows one entry in front of the given choices, so child
 * indices run one ahead of the list: child 2 of the status row is "Completed" and child 1 of the
 * sort row is "Hot". Submitting passes the chosen id and label pairs to the listener and hides the
 * panel. Reset goes back to the last submitted choice, not to the first entry.
 */
package app.framework.common.ui.home.tag

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.novelwolf.app.R
import elritix.io.component.widget.FlowLayout
import filter.FilterData
import filter.FilterItem
import filter.FilterSortItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterLayoutTest {

    /**
     * JUnit builds a new test instance for each test, so every test starts from a fresh layout
     * with nothing submitted.
     */
    private val layout = FilterLayout(RuntimeEnvironment.getApplication()).apply {
        setData(FilterData(listOf(FilterItem(1, "Ongoing"), FilterItem(2, "Completed")), listOf(FilterSortItem(5, "Hot", "Hot"))))
    }
    private val status = layout.findViewById<FlowLayout>(R.id.filter_status)
    private val sort = layout.findViewById<FlowLayout>(R.id.filter_sort)
    /**
     * Returns the labels of a row's selected children; every child is cast to TextView.
     */
    private fun selected(row: FlowLayout) = (0 until row.childCount).map { row.getChildAt(it) as TextView }.filter { it.isSelected }.map { it.text.toString() }

    @Test
    fun submitHandsOnTheChosenStatusAndSortAndHidesThePanel() {
        var submitted: List<Pair<Int, String>?>? = null
        // Only the third and fourth arguments, the status and sort choices, are kept.
        layout.setOnSubmitListener { _, _, s, o -> submitted = listOf(s, o) }
        assertEquals(listOf("All"), selected(status))
        // The choices keep their layout's margins apart.
        assertTrue((status.getChildAt(0).layoutParams as ViewGroup.MarginLayoutParams).marginEnd > 0)
        status.getChildAt(2).performClick()
        sort.getChildAt(1).performClick()
        layout.findViewById<Button>(R.id.submit_btn).performClick()
        assertEquals(listOf(2 to "Completed", 5 to "Hot"), submitted)
        assertEquals(View.GONE, layout.visibility)
    }

    @Test
    fun theAllEntryMeansNoFilterAndResetRestoresTheSubmittedChoice() {
        // The value starts non-null, so the final null proves the listener ran with the first
        // entry selected.
        var submitted: Pair<Int, String>? = 0 to ""
        layout.setOnSubmitListener { _, _, s, _ -> submitted = s }
        status.getChildAt(1).performClick()
        layout.findViewById<Button>(R.id.submit_btn).performClick()
        // Completed is chosen but not submitted, so reset must bring back Ongoing.
        status.getChildAt(2).performClick()
        layout.findViewById<Button>(R.id.reset_btn).performClick()
        assertEquals(listOf("Ongoing"), selected(status))
        status.getChildAt(0).performClick()
        layout.findViewById<Button>(R.id.submit_btn).performClick()
        assertNull(submitted)
    }
}
