/*
 * Positive step of the block question: passes the row position, comment id and user id to
 * ReportBookViewModel.reportComment.
 */
package app.framework.common.ui.comment

internal class BlockDialogAction(
    private val commentFragment: CommentFragment,
    private val position: Int,
    private val commentId: Int,
    private val blockUserId: String
) : () -> Unit {
    override fun invoke() {
        commentFragment.reportBookViewModel.reportComment(
            position,
            commentId,
            blockUserId
        )
    }
}
