/*
 * Handles a tap in the comment sort popup by finding the tapped view among popListView's children,
 * each of which must be a TextView. A match within the option list picks the sort and reloads
 * comments from the start. Every entry's text colour is then refreshed to mark the selected one.
 */
package app.framework.common.ui.comment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import databinding.CommentFragmentBinding

class CommentSortClickListener(
    val popListView: LinearLayout,
    val list: ArrayList<String>,
    val that: CommentFragment,
    val applyView: LinearLayout
) : View.OnClickListener {

    override fun onClick(view: View?) {
        popListView.children.forEachIndexed { index, x ->
            val item = x as TextView
            // Children past the end of list are never treated as a selection.
            if (view == item && index < list.size) {

                that.apply {
                    // Index 0 maps to sortType 1, the liked label; any other index maps to 0, the
                    // latest label.
                    sortType = if (index == 0) 1 else 0
                    (binding as CommentFragmentBinding).sortText.text =
                        applyView.resources.getString(
                            if (sortType == 1)
                                R.string.comment_liked else R.string.comment_latest
                        )
                    // firstPage and the view model's offset are reset to 0 before fetchComments,
                    // so the new sort loads from the beginning instead of appending.
                    firstPage = true
                    val viewModel = mViewModel
                    viewModel.offset = 0
                    viewModel.sortType = sortType
                    viewModel.fetchComments()
                }
            }
            // 字体颜色设置
            item.setTextColor(that.sortTextColor(view == item))
            // 逐个关闭
            that.mPopWindow.dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
