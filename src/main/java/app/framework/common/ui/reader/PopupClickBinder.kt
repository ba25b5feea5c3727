/*
 * Wires the report and comment entries of a popup layer to click listeners that carry the
 * fragment, the item position and the layer.
 */
package app.framework.common.ui.reader

import com.novelwolf.app.R

class PopupClickBinder(
    val fragment: ReaderFragment,
    val position: Int
) : per.goweii.anylayer.Layer.DataBinder {
    override fun bindData(layer: per.goweii.anylayer.Layer) {
        val view = layer.getView<android.view.View>(R.id.pop_report)
        val index = position
        // If the layout lacks either view, that entry is left without a listener.
        if (view != null) {
            val listener = IssueReportClickListener(fragment, index, layer)
            view.setOnClickListener(listener)
        }
        val viewComments = layer.getView<android.view.View>(R.id.pop_comment)
        if (viewComments != null) {
            val listener2 = CommentDialogClickListener(fragment, index, layer)
            viewComments.setOnClickListener(listener2)
        }
    }
}
