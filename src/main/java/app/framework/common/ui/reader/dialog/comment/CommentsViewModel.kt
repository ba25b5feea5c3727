/*
 * Loads comments page by page for the book, chapter and paragraph in RequestCommentModel, and
 * handles liking, deleting and reporting them. Each outcome is published as a Resource on an Rx
 * subject for the UI to observe. The constructor starts the first load, and loadSuccess moves page
 * forward. Like taps go through voteSubject and are throttled; each request changes the Comment in
 * place before voteResultSubject emits it. All subscriptions sit in one CompositeDisposable, which
 * is disposed when the ViewModel is cleared.
 */
package app.framework.common.ui.reader.dialog.comment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.framework.common.injection.RepositoryProvider

import com.elritix.data.BookReportDataRepository
import com.elritix.data.comment.CommentDataRepository

import entity.Comment
import app.bookstore.model.ChapterResult
import model.OperationResult
import app.bookstore.model.PagedResult
import state.LoadState
import state.Resource

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit
import util.resolveError

class CommentsViewModel(
    private val requestCommentModel: RequestCommentModel,
    private val commentRepository: CommentDataRepository,
    private val reportRepository: BookReportDataRepository,
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * A value of 0 restarts the list and shows Loading. After each load that does not fail, this
     * is replaced by nextPage.
     */
    var page = 0
    /**
     * This is a BehaviorSubject, so an observer that subscribes late still gets the latest list
     * state; reportResultSubject works the same way.
     */
    val stateSubject = BehaviorSubject.create<Resource<PagedResult<Comment>>>()
    /**
     * The Int travels untouched with the comment to voteResultSubject, so observers can match the
     * result to a row.
     */
    val voteSubject = PublishSubject.create<Pair<Int, Comment>>()
    val voteResultSubject = PublishSubject.create<Resource<Pair<Int, Comment>>>()
    val reportResultSubject = BehaviorSubject.create<Resource<ChapterResult>>()
    val deleteResultSubject =
        PublishSubject.create<Resource<Triple<Int, Int, OperationResult>>>()

    init {
        getAllComments()
        // Only the first tap in each 400 ms window is kept: taps at 0, 150 and 450 ms send
        // requests for the first and last only.
        voteSubject.hide().throttleFirst(400, TimeUnit.MILLISECONDS)
            .doOnNext { pair ->
                val comment = pair.second
                comment.voting = true
                commentRepository.likeComment(
                    comment.id,
                    !comment.isLiked()
                ).doOnSuccess {
                    comment.voting = false
                    // The server accepted the vote, so flip the local like state.
                    if (comment.isLiked()) {
                        comment.likeStatus = 0
                        comment.likeCount = comment.likeCount - 1
                    } else {
                        comment.likeStatus = 1
                        comment.likeCount = comment.likeCount + 1
                    }
                    voteResultSubject.onNext(Resource(LoadState.Success, pair))
                }.doOnError {
                    comment.voting = false
                    // On failure the pair is emitted once as Success, with voting now false and
                    // likes unchanged, and then as a Failure carrying the error code and text but
                    // no data.
                    voteResultSubject.onNext(Resource(LoadState.Success, pair))
                    voteResultSubject.onNext(
                        Resource(LoadState.Failure(it.resolveError().code, it.resolveError().desc), null)
                    )
                }.ignoreElement().onErrorComplete().subscribe().let { disposables.add(it) }
            }.subscribe().let { disposables.add(it) }
    }

    /** The load on its way; one from the first page again drops it (its answer is of the list before). */
    private var loading: Disposable? = null

    /**
     * Only the first page emits Loading. A total of 0 maps to Empty and errors map to Failure, so
     * loadSuccess gets every outcome and the chain never errors.
     */
    fun getAllComments() {
        if (page == 0) {
            loading?.dispose()
            stateSubject.onNext(Resource(LoadState.Loading, null))
        } else if (page < 0) {
            // A negative page means there is nothing more to load.
            stateSubject.onNext(Resource(LoadState.NoMore, null))
            return
        }
        commentRepository.annotatedGet(
            requestCommentModel.bookId,
            page, 1,
            requestCommentModel.type,
            requestCommentModel.chapterId,
            requestCommentModel.indexOfParagraph
        ).map<Resource<PagedResult<Comment>>> {
            if (it.total == 0) {
                Resource(LoadState.Empty, null)
            } else {
                Resource(LoadState.Success, it)
            }
        }.onErrorReturn {
            Resource(LoadState.Failure(it.resolveError().code, it.resolveError().desc), null)
        }
            .delay(if (page == 0) 400L else 0L, TimeUnit.MILLISECONDS)
            .doOnSuccess(this::loadSuccess).subscribe().let { loading = it; disposables.add(it) }
    }

    /**
     * The position and id go out with the result in a Triple, so observers can find the row. On
     * failure the data is null.
     */
    fun deleteComment(position: Int, commentId: Int) {
        commentRepository.delete(commentId)
            .map {
                Resource(LoadState.Success, Triple(position, commentId, it))
            }
            .onErrorReturn {
                Resource(LoadState.Failure(it.resolveError().code, it.resolveError().desc), null)
            }
            .doOnSuccess {
                deleteResultSubject.onNext(it)
            }.subscribe().let { disposables.add(it) }
    }

    fun reportComment(bookId: Int, commentId: Int) {
        reportRepository.reportComment(bookId, commentId)
            .map { Resource(LoadState.Success, it) }
            .onErrorReturn { Resource(LoadState.Failure(it.resolveError().code, it.resolveError().desc), null) }
            .doOnSuccess {
                reportResultSubject.onNext(it)
            }.subscribe().let { disposables.add(it) }
    }

    private fun loadSuccess(it: Resource<PagedResult<Comment>>) {
        stateSubject.onNext(it)
        // A failed page is asked for again: starting over would add the first page below the rows shown.
        if (it.state is LoadState.Failure) return
        // With nextPage 3, the next call asks for page 3. Empty carries no data, so
        // page falls back to 0 and the next call starts over with Loading.
        page = it.data?.nextPage ?: 0
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops any load, vote or request still running, and their results are then not
        // published.
        disposables.dispose()
    }

    class Factory(private val requestCommentModel: RequestCommentModel) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass passes only when it is CommentsViewModel or one of its supertypes.
            if (!modelClass.isAssignableFrom(CommentsViewModel::class.java)) {
                throw ClassCastException("not CommentsViewModel")
            }
            @Suppress("UNCHECKED_CAST")
            return CommentsViewModel(
                requestCommentModel,
                RepositoryProvider.getCommentRepository(),
                RepositoryProvider.getBookReportRepository()
            ) as T
        }
    }

}
