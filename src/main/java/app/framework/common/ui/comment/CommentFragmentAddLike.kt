/*
 * Vote step for one row: passes its position and comment to CommentViewModel.clickVote.
 */
package app.framework.common.ui.comment

import entity.Comment

internal class CommentFragmentAddLike(
    private val commentFragment: CommentFragment,
    private val position: Int,
    private val comment: Comment
) : () -> Unit {
    override fun invoke() {
        commentFragment.viewModel.clickVote(position, comment)
    }
}
