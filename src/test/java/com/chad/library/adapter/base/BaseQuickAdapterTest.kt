/*
 * Tests BaseQuickAdapter through RowAdapter, which holds three strings and gives each row one
 * TextView. show binds the adapter to a RecyclerView in an activity and forces a 300x600 layout,
 * and that is what creates and binds the rows. One test checks that a row click and a child click
 * report the row's item and position. The other follows load-more requests as rows are added
 * between loadMoreComplete and loadMoreEnd.
 */
package com.chad.library.adapter.base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The list adapter that the screens rest on: rows bound from data, clicks and load more. */
@RunWith(RobolectricTestRunner::class)
class BaseQuickAdapterTest {

    private class RowAdapter : BaseQuickAdapter<String, BaseViewHolder>(mutableListOf("a", "b", "c")) {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val row = LinearLayout(mContext)
            row.addView(TextView(mContext).apply { id = TEXT })
            return createBaseViewHolder(row)
        }

        override fun convert(helper: BaseViewHolder, item: String) {
            // addOnClickListener registers TEXT as a clickable child, so a tap on the TextView
            // reaches the item child listener with its id and adapter position.
            helper.setText(TEXT, item).addOnClickListener(TEXT)
        }
    }

    private fun show(adapter: RowAdapter): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        // Once the adapter is bound, an exact measure and layout make the list create and bind its
        // rows without a real display.
        adapter.bindToRecyclerView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 600)
        return list
    }

    @Test
    fun rowsShowTheirItemsAndReportClicksWithTheirPosition() {
        val adapter = RowAdapter()
        val clicks = mutableListOf<String>()
        adapter.setOnItemClickListener { a, _, position -> clicks += "row " + a.data[position] }
        adapter.setOnItemChildClickListener { _, view, position -> clicks += "child ${view.id} $position" }
        val list = show(adapter)

        val second = list.findViewHolderForAdapterPosition(1) as BaseViewHolder
        assertEquals("b", second.getView<TextView>(TEXT).text.toString())
        second.itemView.performClick()
        second.getView<TextView>(TEXT).performClick()
        // The row click comes first and names the item. The child click carries TEXT and position
        // 1, which is the second item.
        assertEquals(listOf("row b", "child $TEXT 1"), clicks)
    }

    @Test
    fun bindingTheLastRowAsksForOnePageUntilTheLoadIsOver() {
        val adapter = RowAdapter()
        var requests = 0
        adapter.setOnLoadMoreListener({ requests++ }, null)
        val list = show(adapter)
        // Idling runs what binding the last row posted: one request, with the adapter left
        // loading.
        ShadowLooper.idleMainLooper()
        assertEquals(1, requests)
        assertTrue(adapter.isLoading)

        // While loading, binding a new last row on another layout must not ask again, so requests
        // stays at 1.
        adapter.addData(listOf("d"))
        list.layout(0, 0, 300, 600)
        ShadowLooper.idleMainLooper()
        assertEquals(1, requests)

        // loadMoreComplete clears the loading state, so binding the new last row "e" asks once
        // more, which makes 2.
        adapter.loadMoreComplete()
        adapter.addData(listOf("e"))
        list.layout(0, 0, 300, 600)
        ShadowLooper.idleMainLooper()
        assertEquals(2, requests)

        // loadMoreEnd leaves the adapter not loading, and still no request follows when "f"
        // becomes the last row.
        adapter.loadMoreEnd()
        assertFalse(adapter.isLoading)
        adapter.addData(listOf("f"))
        list.layout(0, 0, 300, 600)
        ShadowLooper.idleMainLooper()
        assertEquals(2, requests)
    }

    private companion object {
        /**
         * Used both as the TextView's id and as the id that child clicks report.
         */
        const val TEXT = 0x7f0a0001
    }
}
