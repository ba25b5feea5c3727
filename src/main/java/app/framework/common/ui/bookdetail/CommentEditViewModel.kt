/*
 * Runs the comment-posting flow for one screen: submitComment starts the repository call on the io
 * scheduler, handles its outcome on the main thread and pushes it into resultSubject as a Success
 * or Failure Resource. A PublishSubject replays nothing, so observers must subscribe before
 * submitting. Every subscription goes into disposables, which onCleared disposes, so a pending
 * call reports nothing afterwards.
 */
package app.framework.common.ui.bookdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.comment.CommentRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import model.CommentResult
import repository.CommentDataRepository
import state.Resource
import state.LoadState
import com.elritix.common.exception.ResolvedErrorException

class CommentEditViewModel(
        repository: CommentRepository
) : ViewModel() {
    // Kept behind its interface type
    val repository: CommentDataRepository = repository
    val disposables = CompositeDisposable()
    /**
     * Failure holds the ResolvedErrorException code, or -1 for any other error, along with the
     * message.
     */
    val resultSubject: PublishSubject<Resource<CommentResult>> = PublishSubject.create()

    override fun onCleared() {
        disposables.dispose()
    }

    fun submitComment(type: Int, text: String, bookId: Int, chapterId: Int, chapterOffset: Int) {
        // Results reach the subject only through doOnSuccess and doOnError; the empty error
        // handler keeps errors off RxJava's global error handler.
        disposables.add(repository.postComment(chapterId, text, 0, bookId, chapterOffset)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { resultSubject.onNext(Resource(LoadState.Success, CommentResult(it.code, it.desc))) }
                .doOnError { resultSubject.onNext(Resource(LoadState.Failure((it as? ResolvedErrorException)?.code ?: -1, it.message))) }
                .subscribe({}, {}))
    }

    class CommentEditViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any requested class other than CommentEditViewModel or one of its supertypes throws
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(CommentEditViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return CommentEditViewModel(RepositoryProvider.getCommentRepository()) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
