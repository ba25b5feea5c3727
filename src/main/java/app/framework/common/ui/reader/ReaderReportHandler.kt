/*
 * Reports the chapter being read, passing the reason index chosen in the report dialog.
 */
package app.framework.common.ui.reader

import app.framework.common.ui.reader_group.id
import app.framework.common.ui.reader_group.reportChapter

class ReaderReportHandler(
    private val fragment: ReaderFragment,
) : (Int) -> Unit {
    override fun invoke(selectedReason: Int) {
        fragment.viewModel.reportChapter(fragment.viewModel.currentChapter().id, selectedReason)
    }
}
