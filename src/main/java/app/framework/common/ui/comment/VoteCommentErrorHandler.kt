/*
 * On a failed vote, clears `isVoting` and leaves the like state as it was. It then emits two
 * values: a Success with the pair, followed by a Failure with null data, whose code and text come
 * from the throwable.
 */
package app.framework.common.ui.comment

import entity.Comment
import state.LoadState
import state.Resource
import com.elritix.common.exception.ErrorCodes
import app.framework.common.ui.rewards.desc

internal class VoteCommentErrorHandler(
    private val comment: Comment,
    private val pager: CommentViewModel,
    private val pair: Pair<Int, Comment>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        comment.run {
            isVoting = false
        }
        // The Success carries the row with voting cleared, so observers can redraw it before the
        // Failure arrives.
        Resource(LoadState.Success, pair).let(pager.voteSubject::onNext)
        val failure = throwable.run { LoadState.Failure(ErrorCodes.code(this), desc()) }
        Resource<Pair<Int, Comment>>(failure, null).let(pager.voteSubject::onNext)
    }
}
