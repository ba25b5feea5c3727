/*
 * Opens the report dialog for one comment under the tag CommentFragment looks up. The id sits in
 * the dialog's arguments so a remade dialog can be bound again, and reportId sends the chosen
 * reason.
 */
package app.framework.common.ui.comment

import app.framework.common.ui.comment.dialog.CommentReportDialog

internal class CommentReportAction(
    private val commentFragment: CommentFragment,
    private val commentId: Int
) : () -> Unit {
    override fun invoke() {
        val dialog = CommentReportDialog().apply {
            arguments = androidx.core.os.bundleOf("comment_id" to commentId)
            reportId = { reason ->
                commentFragment.viewModel.reportComment(commentId, reason)
            }
        }
        dialog.show(commentFragment.childFragmentManager, "CommentReportDialog")
    }
}
