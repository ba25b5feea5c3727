/*
 * Keeps the feedback screen's repository, result stream and subscriptions across configuration
 * changes. PostFeedRunnable posts through repository and emits into resultSubject. onCleared
 * disposes all subscriptions. Factory builds only this class, with the repository taken from
 * RepositoryProvider.
 */
package app.framework.common.ui.feedback.submit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.UserDataRepository
import app.bookstore.model.ApiWrapper
import repository.UserRepository

class SubmitFeedBackViewModel(repository: UserDataRepository) : ViewModel() {
    val repository: UserRepository = repository
    val disposables = io.reactivex.disposables.CompositeDisposable()
    // Told once: a screen made anew (the phone turned) is not told a send's result again.
    val resultSubject = io.reactivex.subjects.PublishSubject.create<ApiWrapper>()

    public override fun onCleared() {
        // Disposing cancels any send still in flight, so no result arrives after the screen is
        // gone for good.
        disposables.dispose()
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SubmitFeedBackViewModel::class.java)) {
                return SubmitFeedBackViewModel(
                    RepositoryProvider.getUserRepository()
                ) as T
            }
            // Any class other than this view model or a superclass of it is rejected here.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
