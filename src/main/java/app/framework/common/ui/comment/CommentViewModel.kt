package app.framework.common.ui.comment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.ApiWrapper
import app.bookstore.model.Book
import app.bookstore.model.ChapterResult
import app.bookstore.model.PagedResult
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.BookDataRepository
import com.elritix.data.BookReportDataRepository
import com.elritix.data.comment.CommentDataRepository
import entity.Comment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import state.LoadState
import state.Resource
import java.util.concurrent.TimeUnit
import mapper.toDomain

/**
 * The all-comments screen of one book: the book's header, the comment pages in the chosen sort,
 * likes, deletes of the reader's own comments and reports of others'.
 */
class CommentViewModel(
    val bookId: Int,
    val repository: CommentDataRepository,
    private val bookRepository: BookDataRepository,
    private val reportRepository: BookReportDataRepository
) : ViewModel() {

    val disposables = CompositeDisposable()

    /** The page requests: one from the start (a sort, a pull, a post) drops those still on their way. */
    private val pages = CompositeDisposable().also { disposables.add(it) }

    val bookSubject: BehaviorSubject<Book> = BehaviorSubject.create()
    val commentsSubject: BehaviorSubject<Resource<PagedResult<Comment>>> = BehaviorSubject.create()
    val voteSubject: PublishSubject<Resource<Pair<Int, Comment>>> = PublishSubject.create()
    val reportSubject: PublishSubject<Resource<ChapterResult>> = PublishSubject.create()
    val deleteSubject: PublishSubject<Resource<Triple<Int, Int, ApiWrapper>>> = PublishSubject.create()
    private val clickVoteSubject: PublishSubject<Pair<Int, Comment>> = PublishSubject.create()

    val data get() = bookSubject
    val commentListData get() = commentsSubject
    val vote get() = voteSubject
    val subscribeStatus get() = reportSubject
    val deleteList get() = deleteSubject
    /** The like taps (position, comment), which the screen marks on the row before the server answers. */
    val report get() = clickVoteSubject

    /** Page to fetch next; 0 starts over, -1 means every page is loaded. */
    var offset = 0
    var sortType = 1
    var commentCount = 0
    /** Whether a post, delete, like or block was made here, so a screen made anew (the phone turned) still tells the book page. */
    var changed = false

    init {
        disposables.add(bookRepository.getBook(bookId, false).map { it.toDomain() }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ObserveBookConsumer(this), {}))
        disposables.add(clickVoteSubject.throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(VoteClickSubscriber(this)))
        fetchComments()
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun reload(sort: Int) {
        sortType = sort
        offset = 0
        fetchComments()
    }

    /** The sort order as the shared click listeners name it (1 most liked, 0 latest). */
    var commentType: Int
        get() = sortType
        set(value) {
            sortType = value
        }

    /** Fetches from [offset] in [commentType]'s order; offset 0 starts over. */
    fun refresh() = fetchComments()

    fun fetchComments() {
        if (offset < 0) return
        val page = offset
        if (page == 0) {
            pages.clear()
            commentsSubject.onNext(Resource(LoadState.Loading))
        }
        pages.add(repository.annotatedGet(bookId, page, sortType, 1, 0, 0)
            .doOnSuccess { offset = it.next }
            .map(LoadAllCommentsMapper)
            // An empty page after the first (one deleted since) ends the paging: the screen's Complete, not its empty state.
            .map { if (page > 0 && it.state == LoadState.Empty) it.copy(state = LoadState.Complete) else it }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadAllCommentsConsumer(this), { commentsSubject.onNext(Resource(failure(it))) }))
    }

    fun clickVote(position: Int, comment: Comment) {
        comment.isVoting = true
        clickVoteSubject.onNext(Pair(position, comment))
    }

    fun deleteComment(position: Int, commentId: Int) {
        disposables.add(repository.delete(commentId)
            .map(DeleteCommentMapper(position, commentId))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeleteCommentConsumer(this), { deleteSubject.onNext(Resource(failure(it))) }))
    }

    fun reportComment(commentId: Int, reason: Int) {
        disposables.add(reportRepository.reportComment(commentId, reason)
            .map(ReportCommentMapper)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReportCommentConsumer(this), { reportSubject.onNext(Resource(failure(it))) }))
    }

    private fun failure(t: Throwable): LoadState {
        val error = t as? com.elritix.common.exception.ResolvedErrorException
        return LoadState.Failure(error?.code ?: -1, error?.message ?: t.message)
    }

    class Factory(private val bookId: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(CommentViewModel::class.java)) {
                return CommentViewModel(
                    bookId,
                    RepositoryProvider.getCommentRepository(),
                    RepositoryProvider.getBookRepository(),
                    RepositoryProvider.getBookReportRepository()
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
