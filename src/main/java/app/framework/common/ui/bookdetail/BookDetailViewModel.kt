/*
 * Loads each part of one book's detail page and pushes it onto its own subject, so the page
 * subscribes to each part alone. Behavior subjects replay their last value to a late subscriber;
 * publish subjects reach only those already subscribed. Construction calls requestBookDetail,
 * which starts the book, extension, hot list, top fans and first comment page requests side by
 * side. Every subscription lives in disposables and ends in onCleared. The comment page and the
 * shelf follow each sit in a SerialDisposable, so a new request ends the one before. Most failures
 * hit an empty handler and emit nothing; the book's go to bookError, and gifts, share info and
 * votes wrap theirs in a Resource.
 */
package app.framework.common.ui.bookdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.ApiWrapper
import app.bookstore.model.Book
import app.bookstore.model.BookExtension
import app.bookstore.model.InfringementReport
import app.bookstore.model.PagedResult
import app.bookstore.model.Recommend
import app.bookstore.model.RewardTopThreeInfo
import app.bookstore.model.RewardTopThreeItem
import app.bookstore.model.SameAuthorBooks
import app.bookstore.model.ShareInfo
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.data.BookDataRepository
import domain.GiftPackItem
import entity.Comment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import mapper.toDomain
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import state.LoadState
import state.Resource

/**
 * The book detail page of [bookId]: the book, its extension, the hot list, the top three fans,
 * the first comment pages, likes, the shelf state and adding to the library (limit 100, kept by
 * the shelf repository), the gift list, share info and the infringement report choices.
 */
class BookDetailViewModel(val bookId: Int, val bookRepository: BookDataRepository) : ViewModel() {

  private val disposables = CompositeDisposable()
  /**
   * The page the next loadMoreComments asks for; it is set from each page's next. While it is
   * negative no more pages load, until refreshComments sets it to 0.
   */
  private var commentPage = 0
  /** The comment page on its way: a reload drops it, so no page of the comments read before is added to the new ones. */
  private val commentsPage = SerialDisposable().also { disposables.add(it) }

  val refreshTrigger: PublishSubject<Boolean> = PublishSubject.create()
  val finishTrigger: PublishSubject<Boolean> = PublishSubject.create()
  val book: BehaviorSubject<Book> = BehaviorSubject.create()
  val bookError: PublishSubject<Throwable> = PublishSubject.create()
  val comments: BehaviorSubject<PagedResult<Comment>> = BehaviorSubject.create()
  /** Fires when the comments shown are dropped, before their first page comes again. */
  val commentsCleared: PublishSubject<Boolean> = PublishSubject.create()
  val recommend: BehaviorSubject<Recommend> = BehaviorSubject.create()
  val bookFav: BehaviorSubject<Boolean> = BehaviorSubject.create()
  val otherBooks: BehaviorSubject<SameAuthorBooks> = BehaviorSubject.create()
  val libraryFull: PublishSubject<Boolean> = PublishSubject.create()
  val voteResult: PublishSubject<Resource<Pair<Int, Comment>>> = PublishSubject.create()
  val clickVoteProofread: PublishSubject<Pair<Int, Comment>> = PublishSubject.create()
  val shareInfo: PublishSubject<Resource<ShareInfo>> = PublishSubject.create()
  val rewardInfo: BehaviorSubject<RewardTopThreeInfo> = BehaviorSubject.create()
  val deleteMessage: PublishSubject<Resource<Triple<Int, Int, ApiWrapper>>> = PublishSubject.create()
  val deleteResult: PublishSubject<Resource<ApiWrapper>> = PublishSubject.create()
  val extension: BehaviorSubject<BookExtension> = BehaviorSubject.create()
  val rewardItems: PublishSubject<Resource<List<GiftPackItem>>> = PublishSubject.create()
  val reportInfo: PublishSubject<List<InfringementReport>> = PublishSubject.create()

  /**
   * Loading starts at construction, so the factory's bookId is already on its way before the page
   * subscribes; book replays its result to a late subscriber.
   */
  init {
    requestBookDetail(bookId.toString())
  }

  fun loadBookDetail(id: String) = requestBookDetail(id)

  fun requestBookDetail(id: String) {
    // Only the book itself uses [id] (parsed with toInt, so it must be numeric); the other parts
    // use bookId. It is the only request here observed on the main thread, and
    // BookDetailSignalRunnable runs after success, error or disposal.
    disposables.add(bookRepository.loadBook(id.toInt(), true).map { it.toDomain() }.observeOn(AndroidSchedulers.mainThread()).doFinally(BookDetailSignalRunnable(this, 0)).subscribe({ book.onNext(it) }, { bookError.onNext(it) }))
    // There is no observeOn, so extension emits on an io thread.
    disposables.add(bookRepository.isNewBook2(bookId).subscribeOn(Schedulers.io())
        .subscribe({ extension.onNext(it.toExtension()) }, {}))
    disposables.add(RepositoryProvider.getRecommendRepository().getBookHotList(bookId, 10).subscribeOn(Schedulers.io())
        .subscribe({ (it as? Recommend)?.let(recommend::onNext) }, {}))
    refreshRewardInfo()
    refreshComments()
  }

  fun refreshRewardInfo() {
    // Each top fan is copied into a RewardTopThreeItem; on failure rewardInfo keeps its last
    // value.
    disposables.add(bookRepository.rewardTopThree(bookId).subscribeOn(Schedulers.io()).subscribe({ model ->
      rewardInfo.onNext(RewardTopThreeInfo(model.list.map { RewardTopThreeItem(it.num, it.userId, it.avatarUrl, it.name) }))
    }, {}))
  }

  /** The shelf state's one follow: another account's (a sign-in over the page) ends it. */
  private val shelfState = SerialDisposable().also { disposables.add(it) }

  /** Whether the book is on the reader's shelf, followed as the shelf changes. */
  fun refreshUserState() {
    // set ends the previous follow, so calling again replaces it rather than adding a second;
    // bookFav is true when the count is above 0.
    shelfState.set(RepositoryProvider.getBookshelfRepository().countBookShelf(bookId)
        .subscribeOn(Schedulers.io()).subscribe({ bookFav.onNext(it > 0) }, {}))
  }

  /** Drops the comments shown and loads the first page again. */
  fun refreshComments() {
    // The cursor is reset and the clear is signalled before the load, so subscribers empty their
    // list before the first page arrives.
    commentPage = 0
    commentsCleared.onNext(true)
    loadMoreComments()
  }

  fun loadMoreComments() {
    if (commentPage < 0) return
    // set ends any page still loading, so a page asked for before a refresh can't be added after
    // it.
    commentsPage.set(RepositoryProvider.getCommentRepository().annotatedGet(bookId, commentPage, 1, 1, 0, 0)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ page ->
          commentPage = page.next
          // The cursor moves before the page is emitted, so a subscriber that loads more at once
          // asks for the following page.
          comments.onNext(page)
        }, {}))
  }

  fun addToLibrary() {
    // A failure with code -3 becomes libraryFull; any other failure leaves bookFav as it was.
    disposables.add(RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(bookId)
        .subscribeOn(Schedulers.io())
        .subscribe({ bookFav.onNext(true) }, { error ->
          if ((error as? ResolvedErrorException)?.code == -3) libraryFull.onNext(true)
        }))
  }

  fun requestRewardItems() {
    disposables.add(RepositoryProvider.getUserRepository().getGiftPackList().subscribeOn(Schedulers.io())
        .subscribe({ rewardItems.onNext(Resource(LoadState.Success, it)) }, { rewardItems.onNext(Resource(failure(it))) }))
  }

  fun getReportInfo() {
    disposables.add(bookRepository.getReportInfo(bookId).subscribeOn(Schedulers.io())
        .subscribe({ list -> reportInfo.onNext(list.map { InfringementReport(it.type, it.title) }) }, {}))
  }

  fun getShareInfo() {
    // Loading is emitted first, so the page can show progress before the answer or the failure.
    shareInfo.onNext(Resource(LoadState.Loading))
    disposables.add(RepositoryProvider.getProfileRepository().getShareInfo(1, bookId).subscribeOn(Schedulers.io())
        .subscribe({ shareInfo.onNext(Resource(LoadState.Success, it)) }, { shareInfo.onNext(Resource(failure(it))) }))
  }

  /** Likes or unlikes [comment] at [position]; the row shows the new count once the server agrees. */
  fun voteProofread(position: Int, comment: Comment) {
    // The request flips the comment's current state. For example, a liked comment with likeCount 5
    // is sent like = false and comes back with likeStatus 0 and likeCount 4.
    val like = !comment.isLiked()
    disposables.add(RepositoryProvider.getCommentRepository().likeComment(comment.id, like).subscribeOn(Schedulers.io())
        .subscribe({
          val updated = comment.copy(likeStatus = if (like) 1 else 0, likeCount = comment.likeCount + if (like) 1 else -1)
          voteResult.onNext(Resource(LoadState.Success, Pair(position, updated)))
        }, { voteResult.onNext(Resource(failure(it))) }))
  }

  /**
   * A throwable that isn't a ResolvedErrorException gets code -1 and its own message.
   */
  private fun failure(t: Throwable): LoadState {
    val error = t as? ResolvedErrorException
    return LoadState.Failure(error?.code ?: -1, error?.message ?: t.message)
  }

  override fun onCleared() {
    disposables.dispose()
  }

  class Factory(private val bookId: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Only BookDetailViewModel (or a supertype of it) is built; any other class throws.
      if (modelClass.isAssignableFrom(BookDetailViewModel::class.java)) {
        return BookDetailViewModel(bookId, RepositoryProvider.getBookRepository()) as T
      }
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }
}

/**
 * isNew == 1 maps to true; the ticket count and the rank are passed both as numbers and as their
 * text.
 */
private fun com.elritix.data.network.model.CheckNewBookModel.toExtension() =
    BookExtension(isNew == 1, createTime, ticketNum, ticketNum.toString(), rank, rank.toString(), totalPv)
