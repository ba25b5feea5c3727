package app.framework.common.ui.reader.dialog.comment

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.ApiWrapper
import app.framework.common.ui.bookdetail.CommentEditViewModel
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.settings.CommonTwoDialog
import comment.PostCommentResult
import io.reactivex.Observable
import state.LoadState
import state.Resource

// The names the comments list dialog gives the members of its view models and dialogs.

/** The pages of comments as they load. */
val CommentsViewModel.comments get() = stateSubject

/** Taps on a comment's like, with the comment's position. */
val CommentsViewModel.voteClick get() = voteSubject

val CommentsViewModel.voteResult get() = voteResultSubject

val CommentsViewModel.reportResult get() = reportResultSubject

val CommentsViewModel.deleteResult get() = deleteResultSubject

/** Loads the next page (the first after [CommentsViewModel.page] is set to 0). */
fun CommentsViewModel.loadComments() = getAllComments()

/** Loads the next page of comments. */
fun CommentsViewModel.loadMore() = getAllComments()

/** Loads the comments again from their first page. */
fun CommentsViewModel.refresh() {
    page = 0
    getAllComments()
}

/** A load's state as the dialog reads it: a failure is an error with its code and description, the last page is complete. */
val <T> Resource<T>.status: LoadState
    get() = when (val s = state) {
        is LoadState.Error -> s
        is LoadState.Failure -> LoadState.Error(s.code, s.desc)
        LoadState.NoMore -> LoadState.Complete
        else -> s
    }

/** Posts a comment of [type] on the book, chapter and paragraph. */
fun CommentEditViewModel.sendComment(type: Int, text: String, bookId: Int, chapterId: Int, paragraph: Int) =
    submitComment(type, text, bookId, chapterId, paragraph)

/** The answers to [sendComment]. */
val CommentEditViewModel.sendResult: Observable<Resource<PostCommentResult>>
    get() = resultSubject.map { Resource(it.state, it.data?.let { r -> PostCommentResult(r.code, r.message) }) }

/** The dialog's comments view model (the one its own lazy property holds). */
fun CommentsListDialog.getCommentsViewModel(): CommentsViewModel =
    ViewModelProvider(this, CommentsViewModel.Factory(requestCommentModel))[CommentsViewModel::class.java]

/** The comment's popup of actions, while it shows. */
val CommentsListDialog.highlightPopup get() = moreTipsHighlight

val ApiWrapper.message: String get() = desc

/** What the question runs when it is confirmed. */
var CommonTwoDialog.callback: (() -> Unit)?
    get() = positiveAction
    set(value) { positiveAction = value }

var NormalDialog.listener: () -> Unit
    get() = positiveListener
    set(value) { positiveListener = value }

/** Added allowing state loss: a question may come with an answer after the app was left. */
fun DialogFragment.showDialog(manager: FragmentManager, tag: String?) = manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
