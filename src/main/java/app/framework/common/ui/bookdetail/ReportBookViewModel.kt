/*
 * Sends book reports, comment reports and author blocks through the repository. Each request runs
 * on the io scheduler and delivers its result on the main thread. Each outcome goes to that
 * request's own PublishSubject as a Resource: Success with the data, or a Failure built by
 * failure(). The subjects don't replay, so a screen must subscribe before it calls the request.
 * Every subscription is kept in one CompositeDisposable that onCleared disposes, so results
 * arriving after that are dropped.
 */
package app.framework.common.ui.bookdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.ApiWrapper
import app.bookstore.model.ChapterResult
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.data.BookReportDataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import state.LoadState
import state.Resource

/**
 * Reports of a book's content and of comments, and blocks of a comment's author. A block's result
 * carries the comment's position and id, so the screen can refresh the right rows.
 */
class ReportBookViewModel(private val repository: BookReportDataRepository) : ViewModel() {

  private val disposables = CompositeDisposable()

  val blockData: PublishSubject<Resource<Triple<Int, Int, ApiWrapper>>> = PublishSubject.create()
  val reportResult: PublishSubject<Resource<ApiWrapper>> = PublishSubject.create()
  val reportCommentResult: PublishSubject<Resource<ChapterResult>> = PublishSubject.create()

  /**
   * Both names return the same subject as blockData, so a subscriber to either sees every block
   * result.
   */
  val blockUser get() = blockData
  val blockResult get() = blockData

  /** Blocks [blockUserId], the author of the comment [commentId] at [position]. */
  fun blockUser(position: Int, commentId: Int, blockUserId: String) {
    disposables.add(repository.blockUser(blockUserId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        { blockData.onNext(Resource(LoadState.Success, Triple(position, commentId, it))) },
        { blockData.onNext(Resource(failure(it))) }))
  }

  /**
   * This overload runs blockUser with the same arguments, so its result arrives on blockData and
   * not on reportCommentResult.
   */
  fun reportComment(position: Int, commentId: Int, blockUserId: String) = blockUser(position, commentId, blockUserId)

  fun reportComment(commentId: Int, reason: Int) {
    disposables.add(repository.reportComment(commentId, reason).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        { reportCommentResult.onNext(Resource(LoadState.Success, it)) },
        { reportCommentResult.onNext(Resource(failure(it))) }))
  }

  fun reportBook(bookId: Int, type: String) {
    disposables.add(repository.reportBook(bookId, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        { reportResult.onNext(Resource(LoadState.Success, it)) },
        { reportResult.onNext(Resource(failure(it))) }))
  }

  /**
   * A ResolvedErrorException gives its own code and message; any other error gets code -1 and its
   * own message, so a plain timeout becomes Failure(-1, that timeout's text).
   */
  private fun failure(t: Throwable): LoadState {
    val error = t as? ResolvedErrorException
    return LoadState.Failure(error?.code ?: -1, error?.message ?: t.message)
  }

  override fun onCleared() {
    disposables.dispose()
  }

  class Factory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // isAssignableFrom accepts ReportBookViewModel or one of its supertypes; any other class,
      // such as ScoreViewModel, reaches the throw.
      if (modelClass.isAssignableFrom(ReportBookViewModel::class.java)) {
        return ReportBookViewModel(RepositoryProvider.getBookReportRepository()) as T
      }
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }
}
