package app.framework.common.ui.comment

import androidx.activity.q_2
import androidx.appcompat.app.i_2
import entity.Comment
import state.LoadState
import state.Resource

internal class VoteCommentErrorHandler(
    private val comment: Comment,
    private val pager: CommentViewModel,
    private val pair: Pair<Int, Comment>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        comment.run {
            isVoting = false
        }
        // A Success with the unchanged comment goes out first, so the row rebinds with isVoting
        // off and its old like state.
        Resource(LoadState.Success, pair).let(pager.voteSubject::onNext)
        val failure = throwable.run { LoadState.Failure(q_2.a(this, "it", this), i_2.a(this, "desc")) }
        // The Failure follows with null data, so observers must not read data from it.
        Resource<Pair<Int, Comment>>(failure, null).let(pager.voteSubject::onNext)
    }
}
