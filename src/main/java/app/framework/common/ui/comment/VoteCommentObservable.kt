/*
 * On a successful vote, clears `isVoting` and flips the comment's like state locally, then emits a
 * Success with the pair to `voteSubject`.
 */
package app.framework.common.ui.comment

import entity.Comment
import app.bookstore.model.ApiWrapper
import state.LoadState
import state.Resource

internal class VoteCommentObservable(
    private val comment: Comment,
    private val pager: CommentViewModel,
    private val pair: Pair<Int, Comment>
) : (ApiWrapper) -> Unit {

    override fun invoke(wrapper: ApiWrapper) {
        comment.run {
            isVoting = false
            // The flip is based on the state before the request. For example, liked with 5 likes
            // becomes `likeStatus` 0 with 4 likes, and unliked with 5 becomes 1 with 6.
            if (isLiked()) {
                likeStatus = 0
                likeCount -= 1
            } else {
                likeStatus = 1
                likeCount += 1
            }
        }
        Resource(LoadState.Success, pair).let(pager.voteSubject::onNext)
    }
}
