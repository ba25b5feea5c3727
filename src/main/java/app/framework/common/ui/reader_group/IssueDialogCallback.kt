/*
 * Handles a submitted issue: shows a success toast, then reports type, text, paragraph index and
 * selection for the current chapter.
 */
package app.framework.common.ui.reader_group

import com.novelwolf.app.R
import util.ToastUtil

class IssueDialogCallback(
    private val fragment: WelvaNoFragment,
    private val selectionText: String,
    private val indexOfParagraph: Int
) : Function2<Int, String, Unit> {
    override fun invoke(type: Int, content: String) {
        // The toast appears before the report is sent, not after it succeeds.
        ToastUtil.show(fragment.requireContext(), fragment.getString(R.string.report_issue_success))
        fragment.issueViewModel.value.reportChapterIssues(
            fragment.bookId,
            fragment.bookReaderViewModel.currentChapter().id,
            content,
            type, indexOfParagraph, selectionText
        )
    }
}
