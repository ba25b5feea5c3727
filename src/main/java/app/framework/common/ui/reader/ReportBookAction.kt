/*
 * Opens a book report dialog on the more dialog's parent fragment manager, sends its report clicks
 * to ReaderReportHandler, then toggles the reader bars.
 */
package app.framework.common.ui.reader

import app.framework.common.ui.bookdetail.BookReportDialog

class ReportBookAction(
    private val moreDialog: ReaderMoreDialog,
    private val fragment: ReaderFragment,
) : () -> Unit {
    override fun invoke() {
        val reportDialog = BookReportDialog.newInstance(true)
        reportDialog.onReportClickListener = ReaderReportHandler(fragment)
        reportDialog.show(moreDialog.parentFragmentManager, null)
        fragment.toggleBars()
    }
}
