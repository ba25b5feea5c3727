/*
 * Binds three RankingTab rows to RankingTabAdapter in a real RecyclerView and marks the second as
 * selected. It then compares each row's text colour with the accent and grey colours read from
 * resources.
 */
package app.framework.common.ui.ranking.adapter

import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elritix.domain.model.RankingTab
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RankingTabAdapterTest {

    @Test
    fun onlyTheSelectedTabShowsInTheAccentColour() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val adapter = RankingTabAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = adapter
        adapter.setNewData(listOf("Most Read", "Top Rated", "New").map { RankingTab(it, "", "", emptyList()) })
        // The selection is set after the data, and notifyDataSetChanged then rebinds so the rows
        // pick it up.
        adapter.selectedPosition = 1
        adapter.notifyDataSetChanged()
        // Without a measure and layout the RecyclerView creates no row views, and childCount would
        // be zero.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        val colours = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.ranking_item_tab_tv).currentTextColor
        }
        val accent = ContextCompat.getColor(activity, R.color.colorAccent)
        val grey = ContextCompat.getColor(activity, R.color.color_A3A1A6)
        // All three rows fit in 1920 pixels, so child order matches positions 0 to 2.
        assertEquals(listOf(grey, accent, grey), colours)
    }
}
