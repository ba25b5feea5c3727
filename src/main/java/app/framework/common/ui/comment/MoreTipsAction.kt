/*
 * Positive step of the delete question: asks CommentViewModel to delete this comment at this row
 * position.
 */
package app.framework.common.ui.comment

internal class MoreTipsAction(
    private val commentFragment: CommentFragment,
    private val position: Int,
    private val commentId: Int
) : () -> Unit {
    override fun invoke() {
        commentFragment.viewModel.deleteComment(position, commentId)
    }
}
