/*
 * Handles the result of loading infringement report reasons. On success with a non-empty list it
 * opens a report dialog for the whole book. On failure it shows a toast built from the state's
 * message and code.
 */
package app.framework.common.ui.reader_group

import android.os.Bundle
import util.Errors
import app.bookstore.model.InfringementReport
import app.framework.common.ui.bookdetail.BookInfringementReportDialog
import util.ToastUtil
import state.LoadState
import state.Resource

internal class ReportResultListener(private val fragment: WelvaNoFragment) : (Resource<List<InfringementReport>>) -> Unit {
    override fun invoke(it: Resource<List<InfringementReport>>) {
        fragment.apply {
            val reports = it.data
            val state = it.state
            when (state) {
                is LoadState.Success -> {
                    // A successful result with a null or empty list shows nothing.
                    if (!reports.isNullOrEmpty()) {
                        // 展示举报弹窗
                        BookInfringementReportDialog().apply {
                            arguments = Bundle().apply {
                                // False marks the report as being about the book rather than a
                                // single chapter.
                                putBoolean("is_report_chapter", false)
                            }
                        }.apply {
                            this.reports = reports
                            // Report clicks go to a callback bound to the fragment, while
                            // dismissal goes to a callback bound to the dialog itself.
                            onReportClick = ShowReportDialogCallback(fragment)
                            onDismissClick = ReportDialogDismissCallback(this)
                        }.show(childFragmentManager, null)
                    }
                }
                is LoadState.Failure -> {
                    ToastUtil.showToast(context, Errors.errorMessage(requireContext(), state.message, state.code))
                }
                else -> Unit
            }
        }
    }
}
