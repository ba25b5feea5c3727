package app.framework.common.ui.comment

import android.view.View

internal class MoreTipsConstraints(
    private val highlightView: View,
    private val view: View
) : () -> qc.b_2 {
    /**
     * Builds a fresh qc.b_2 on each call, with j cleared first so it holds only these constraints.
     */
    override fun invoke(): qc.b_2 {
        val tipsView = view
        return qc.b_2().apply {
            b = highlightView
            d = tipsView
            val constraints = qc.a_2.a_3.a.a(qc.a_2.d_2.a)
            j.clear()
            j.addAll(constraints)
        }
    }
}
