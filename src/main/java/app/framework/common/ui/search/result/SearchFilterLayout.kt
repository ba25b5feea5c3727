package app.framework.common.ui.search.result

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import app.binding.FilterItemBinding
import app.framework.common.ui.mine.CompositeClickListener
import com.novelwolf.app.R
import elritix.io.component.widget.FlowLayout

/**
 * The filter panel of the search results and of a genre's list: three rows of choices (sort,
 * status, price), each led by an "all"/"default" entry that stands for no filter. A tap stages a
 * choice in pending*; "done" applies them and hands them on with whether they changed
 * (EpoxyClickHandler case 19 does the same); "reset" clears the staged choices.
 */
class SearchFilterLayout(context: Context) : FrameLayout(context) {

    private val rows: List<FlowLayout>

    var pendingFirst: Pair<Int, String>? = null
        set(value) { field = value; highlight(0, value) }
    var pendingSecond: Pair<Int, String>? = null
        set(value) { field = value; highlight(1, value) }
    var pendingThird: Pair<Int, String>? = null
        set(value) { field = value; highlight(2, value) }
    var appliedFirst: Pair<Int, String>? = null
    var appliedSecond: Pair<Int, String>? = null
    var appliedThird: Pair<Int, String>? = null

    /** Called on "done" with whether the choices changed, then the sort, status and price. */
    var onFilterChanged: ((Boolean, Pair<Int, String>?, Pair<Int, String>?, Pair<Int, String>?) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.search_filter_layout, this, false)
        addView(view)
        rows = listOf(
            view.findViewById(R.id.search_filter_first),
            view.findViewById(R.id.search_filter_second),
            view.findViewById(R.id.search_filter_third)
        )
        // The sort row sends its id as the sort key; the other rows send their id.
        fill(rows[0], R.string.search_filter_default, R.string.store_sort_hot, R.string.store_sort_new, R.string.store_sort_score)
        fill(rows[1], R.string.search_filter_all, R.string.store_status_finished, R.string.store_status_ongoing)
        fill(rows[2], R.string.search_filter_all, R.string.search_filter_paid, R.string.search_filter_free)
        rows.forEach { row -> row.setItemClickListener(CompositeClickListener(this, 0)) }
        view.findViewById<View>(R.id.search_filter_reset).setOnClickListener { onFilterClick(it) }
        view.findViewById<View>(R.id.search_filter_submit).setOnClickListener { apply() }
        // Taps on the panel stay on it; taps on the dim background close it.
        view.findViewById<View>(R.id.search_filter_content).setOnClickListener { }
        view.setOnClickListener { visibility = View.GONE }
    }

    private fun fill(row: FlowLayout, first: Int, vararg choices: Int) {
        val inflater = LayoutInflater.from(context)
        (listOf(first) + choices.toList()).forEachIndexed { id, name ->
            row.addView(FilterItemBinding.inflate(inflater).root.apply {
                setText(name)
                // The first entry (id 0) stands for no filter.
                tag = if (id == 0) null else id to (if (row === rows[0]) id.toString() else text.toString())
                isSelected = id == 0
            })
        }
    }

    private fun highlight(row: Int, choice: Pair<Int, String>?) {
        rows[row].children.forEach { it.isSelected = it.tag == choice }
    }

    /** Opens the panel with the applied choices staged. */
    fun syncTempFilters() {
        visibility = View.VISIBLE
        pendingFirst = appliedFirst
        pendingSecond = appliedSecond
        pendingThird = appliedThird
    }

    private fun apply() {
        visibility = View.GONE
        val changed = !(appliedFirst == pendingFirst && appliedSecond == pendingSecond && appliedThird == pendingThird)
        appliedFirst = pendingFirst
        appliedSecond = pendingSecond
        appliedThird = pendingThird
        pendingFirst = null
        pendingSecond = null
        pendingThird = null
        onFilterChanged?.invoke(changed, appliedFirst, appliedSecond, appliedThird)
    }

    /** "Reset": every row back to its "all"/"default" entry, staged until "done". */
    fun onFilterClick(v: View) {
        pendingFirst = null
        pendingSecond = null
        pendingThird = null
    }

    companion object {
        /** A tap on a choice stages it in its row; a tap on the staged choice clears the row. */
        @JvmStatic
        fun handleFilterClick(layout: SearchFilterLayout, view: View) {
            @Suppress("UNCHECKED_CAST")
            val choice = (view as TextView).tag as Pair<Int, String>?
            val picked = if (view.isSelected) null else choice
            when (layout.rows.indexOf(view.parent)) {
                0 -> layout.pendingFirst = picked
                1 -> layout.pendingSecond = picked
                2 -> layout.pendingThird = picked
            }
        }

        /** The same tap, as the feedback screen's shared listener hands it on. */
        @JvmStatic
        fun onFilterItemClick(layout: SearchFilterLayout, v: View) = handleFilterClick(layout, v)
    }
}
