/*
 * Handles a like click for the pair of list position and comment. It asks the repository to set
 * the opposite of the comment's current like state, on a background thread. The outcome is handled
 * on the main thread by `VoteCommentObservable` or `VoteCommentErrorHandler`.
 */
package app.framework.common.ui.comment

import entity.Comment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class VoteClickSubscriber(
    private val pager: CommentViewModel
) : (Pair<Int, Comment>) -> Unit {

    override fun invoke(pair: Pair<Int, Comment>) {

        val comment = pair.second

        // Sends `true` to like an unliked comment and `false` to unlike a liked one.
        val disposable =
            pager.repository.likeComment(comment.id, comment.isLiked().not())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(VoteCommentObservable(comment, pager, pair))
                .doOnError(VoteCommentErrorHandler(comment, pager, pair))
                // The failure is published above; it ends here rather than unhandled.
                .ignoreElement()
                .onErrorComplete()
                .subscribe()

        pager.disposables.add(disposable)
    }
}
