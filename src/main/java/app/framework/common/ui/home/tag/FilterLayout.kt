/*
 * A filter panel with a status row, a sort row and tag options, where the user stages choices and
 * then applies or abandons them. Taps change the selected* fields, which hold the staged choice.
 * Submit copies the staged status and sort into statusFilter and sortFilter, which hold the
 * applied choice, passes tag, status and sort to the listener and hides the panel. Reset rebuilds
 * the staged values and highlights from the applied ones and also hides the panel. setData
 * rebuilds both rows with a leading all/default option whose id is 0, and any option tagged 0
 * stages null rather than a pair.
 */
package app.framework.common.ui.home.tag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import com.novelwolf.app.R
import app.binding.FilterItemBinding
import app.binding.FilterLayoutBinding
import filter.FilterData
import filter.FilterItem
import filter.FilterSortItem
import elritix.io.component.widget.FlowLayout

class FilterLayout(context: Context) : FrameLayout(context, null, 0) {
    companion object {
        /**
         * Serves both as the position of the prepended all/default option and as its id, which is
         * why choosing it stages null.
         */
        private const val INITIAL_INDEX = 0

        /** A status option tapped through the shared click dispatcher. */
        @JvmStatic
        fun onStatusClick(layout: FilterLayout, v: View) = with(layout) { v.onStatusClick() }

        /** A tag option tapped through the shared click dispatcher: it becomes the staged tag, or, tapped again, none. */
        @JvmStatic
        fun onTagClick(layout: FilterLayout, v: View) = with(layout) {
            v.isSelected = !v.isSelected
            // A tag id of 0 stages null, the same as deselecting.
            selectedTag = if (v.isSelected) (v.tag as Int).takeIf { it != 0 }?.let { it to (v as TextView).text.toString() } else null
        }
    }

    private val mFilterAll by lazy { context.getString(R.string.search_filter_all) }
    private val mFilterDefault by lazy { context.getString(R.string.search_filter_default) }
    private val mLayoutInflater by lazy { LayoutInflater.from(this.context) }
    private val mBinding =
        (mLayoutInflater.inflate(R.layout.filter_layout, this, false).also(::addView)).let(FilterLayoutBinding::bind)

    /**
     * Applied status. It is set on submit, cleared by setData and by refreshSelection with reset,
     * and read back by reset.
     */
    var statusFilter: Pair<Int, String>? = null
    var sortFilter: Pair<Int, String>? = null
    /**
     * In this file it is only assigned null, in setData.
     */
    var selectedDefault: Pair<Int, String>? = null
    var selectedStatus: Pair<Int, String>? = null
    var selectedSort: Pair<Int, String>? = null
    /**
     * Staged tag. Reset nulls it, and submit passes it on without keeping an applied copy.
     */
    var selectedTag: Pair<Int, String>? = null
    /**
     * Called with true, then the staged tag, status and sort.
     */
    private var submitListener: ((Boolean, Pair<Int, String>?, Pair<Int, String>?, Pair<Int, String>?) -> Unit)? =
        null

    init {
        with(mBinding) {
            filterStatus.setItemClickListener { _, v, _ ->
                v.onStatusClick()
            }
            filterSort.setItemClickListener { _, v, _ ->
                v.onSortClick()
            }
            submitBtn.setOnClickListener {
                statusFilter = selectedStatus
                sortFilter = selectedSort
                submitListener?.invoke(true, selectedTag, selectedStatus, selectedSort)
                visibility = View.GONE
            }
            resetBtn.setOnClickListener { v ->
                v.onResetClick()
            }
            contentView.setOnClickListener {
                // Swallows clicks on the panel so they do not reach the views behind it
            }
        }
    }

    private fun View.onStatusClick() {
        // Tapping the highlighted option again unstages it: refreshSelection(2, false)
        // re-highlights the all option by its text and leaves statusFilter alone.
        selectedStatus = if (isSelected) {
            refreshSelection(2, false)
            null
        } else {
            // Single choice: clear the whole row, then highlight only the tapped option.
            mBinding.filterStatus.deselectAll()
            isSelected = true

            (this as TextView).run {
                (tag as Int).takeIf { it != 0 }?.let { it to text.toString() }
            }
        }
    }

    private fun View.onSortClick() {
        // Same toggle as status, applied to the sort row.
        selectedSort = if (isSelected) {
            refreshSelection(3, false)
            null
        } else {
            mBinding.filterSort.deselectAll()
            isSelected = true

            (this as TextView).run {
                (tag as Int).takeIf { it != 0 }?.let { it to text.toString() }
            }
        }
    }

    private fun View.onResetClick() {
        selectedTag = null
        selectedStatus = statusFilter
        selectedSort = sortFilter
        mBinding.run {
            // Highlights the option whose text equals the applied status name, or the first option
            // when none is applied. For example, with statusFilter = (5, "Finished") only the
            // option reading "Finished" is selected.
            filterStatus.children.forEachIndexed { index: Int, v: View ->
                val tv = v as TextView
                tv.isSelected = statusFilter?.second?.let { tv.text == it }
                    ?: (index == INITIAL_INDEX)
            }
            filterSort.children.forEachIndexed { index: Int, v: View ->
                val tv = v as TextView
                tv.isSelected = sortFilter?.second?.let { tv.text == it }
                    ?: (index == INITIAL_INDEX)

            }
            this@FilterLayout.visibility = View.GONE
        }
    }

    fun setData(filterData: FilterData) {
        statusFilter = null
        sortFilter = null
        selectedDefault = null

        mBinding.filterStatus.removeAllViews()
        // Works on a copy so that prepending the all option leaves filterData.statusList
        // unchanged.
        val items = ArrayList(filterData.statusList)
        items.add(INITIAL_INDEX, FilterItem(INITIAL_INDEX, mFilterAll))
        items.forEachIndexed { index, it ->
            FilterItemBinding.inflate(mLayoutInflater).root.apply {
                text = it.name
                tag = it.id
                // The prepended option starts highlighted, so the row shows the all choice after
                // every rebuild.
                if (index == INITIAL_INDEX) isSelected = true
                mBinding.filterStatus.addView(this)
            }
        }


        mBinding.filterSort.removeAllViews()
        val sortItems = ArrayList(filterData.sortList)
        // The default sort entry uses the same label for both of its text fields.
        sortItems.add(INITIAL_INDEX, FilterSortItem(INITIAL_INDEX, mFilterDefault, mFilterDefault))

        sortItems.forEachIndexed { index, it ->
            FilterItemBinding.inflate(mLayoutInflater).root.apply {
                text = it.name
                tag = it.id
                if (index == INITIAL_INDEX) isSelected = true
                mBinding.filterSort.addView(this)
            }
        }

    }

    fun setOnSubmitListener(listener: (Boolean, Pair<Int, String>?, Pair<Int, String>?, Pair<Int, String>?) -> Unit) {
        submitListener = listener
    }

    /**
     * @param type 2 状态，3 排序
     * @param reset 是否重置
     */
    fun refreshSelection(type: Int, reset: Boolean) {
        // Picks the row by type, where 2 is status and 3 is sort. Reset true also clears that
        // row's applied filter, and any other type changes nothing. Each option in the chosen row
        // is then highlighted exactly when its text equals the all or default label.
        when (type) {
            2 -> {
                when (reset) {
                    true -> {
                        statusFilter = null
                        mBinding.filterStatus
                    }
                    false -> mBinding.filterStatus
                }
            }
            3 -> {
                when (reset) {
                    true -> {
                        sortFilter = null
                        mBinding.filterSort
                    }
                    false -> mBinding.filterSort
                }
            }
            else -> null
        }?.children?.forEach {
            (it as TextView).isSelected =
                it.text == mFilterAll || it.text == mFilterDefault
        }
    }

    /**
     * Used before selecting a tapped option so each row shows a single choice.
     */
    private fun FlowLayout.deselectAll() {
        children.forEach { (it as TextView).isSelected = false }
    }
}
