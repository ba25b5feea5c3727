/*
 * Opens a BookReportDialog on the parent fragment manager of the reader's more-dialog. It routes
 * the dialog's selection to ToolbarChapterSelectedHandler and then toggles the reader bars.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.bookdetail.BookReportDialog
import app.framework.common.ui.reader.ReaderMoreDialog
import app.framework.common.ui.reader.dialog.comment.showDialog

internal class ToolbarReportAction(
    private val readerMoreDialog: ReaderMoreDialog,
    private val fragment: WelvaNoFragment
) : () -> Unit {
    override fun invoke() {
        BookReportDialog.newInstance(
            true
        ).apply {
            this.onSelect = ToolbarChapterSelectedHandler(fragment)
            showDialog(readerMoreDialog.parentFragmentManager, "ReaderChapterReportDialog")
            fragment.toggleBars()
        }
    }
}
