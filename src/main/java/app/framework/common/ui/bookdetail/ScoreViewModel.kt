/*
 * Keeps the reader's rating of a book in userScore and reports each submission on scoreResult.
 * requestUserScore fetches the rating. submitScore posts a score, then fetches the rating again so
 * both subjects get the server's value. Work runs on the io scheduler with no switch back, so
 * subscribers that touch views move to the main thread themselves, as ScoreView does.
 */
package app.framework.common.ui.bookdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.UserScoreDetail
import app.bookstore.model.UserScoreInfo
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.data.BookDataRepository
import com.elritix.data.network.model.ScoreModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import state.LoadState
import state.Resource

/** The reader's own star rating of a book: read with [requestUserScore], sent with [submitScore]. */
class ScoreViewModel(private val repository: BookDataRepository) : ViewModel() {

  /** A sent rating: the score the server now holds, shown to the reader as [message]. */
  class ScoreResult(val userScore: UserScoreDetail, message: String) : CharSequence by message

  private val disposables = CompositeDisposable()

  /**
   * A BehaviorSubject, so a subscriber that arrives late still gets the latest rating or failure.
   */
  val userScore: BehaviorSubject<Resource<UserScoreInfo>> = BehaviorSubject.create()
  val scoreResult: PublishSubject<Resource<ScoreResult>> = PublishSubject.create()

  fun requestUserScore(bookId: Int) {
    disposables.add(repository.searchBookScore(bookId).subscribeOn(Schedulers.io())
        .subscribe({ userScore.onNext(Resource(LoadState.Success, it.toInfo())) }, { userScore.onNext(Resource(failure(it))) }))
  }

  /**
   * A failure of the post or of the fetch after it reaches only scoreResult; userScore keeps its
   * last value.
   */
  fun submitScore(bookId: Int, score: Int) {
    disposables.add(repository.postBookScore(bookId, score)
        .flatMap { message -> repository.searchBookScore(bookId).map { Pair(message.message, it.toInfo()) } }
        .subscribeOn(Schedulers.io())
        .subscribe({ (message, info) ->
          userScore.onNext(Resource(LoadState.Success, info))
          // userScore is updated first, so a listener reacting to the result finds the new rating
          // already there.
          scoreResult.onNext(Resource(LoadState.Success, ScoreResult(info.userScore, message)))
        }, { scoreResult.onNext(Resource(failure(it))) }))
  }

  private fun ScoreModel.toInfo() =
      UserScoreInfo(isScored, bookId, userId, UserScoreDetail(userScore.score, userScore.commentId, userScore.createTime))

  /**
   * A ResolvedErrorException gives its code and message; any other error gives code -1 with the
   * error's own message.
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
      if (modelClass.isAssignableFrom(ScoreViewModel::class.java)) {
        return ScoreViewModel(RepositoryProvider.getBookRepository()) as T
      }
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }
}
