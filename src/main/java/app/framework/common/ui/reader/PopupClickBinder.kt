package app.framework.common.ui.reader

import com.novelwolf.app.R

class PopupClickBinder(
    val fragment: ReaderFragment,
    val position: Int
) : per.goweii.anylayer.d_2.b_2 {
    /**
     * Both listeners share the same position and layer. A view that is not found gets no listener.
     */
    override fun a(layer: per.goweii.anylayer.d_2) {
        val view = layer.e(R.id.pop_report)
        val index = position
        if (view != null) {
            val listener = IssueReportClickListener(fragment, index, layer)
            view.setOnClickListener(listener)
        }
        val viewComments = layer.e(R.id.pop_comment)
        if (viewComments != null) {
            val listener2 = CommentDialogClickListener(fragment, index, layer)
            viewComments.setOnClickListener(listener2)
        }
    }
}
