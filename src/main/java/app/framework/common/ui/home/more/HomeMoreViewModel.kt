/*
 * Loads a section's books once on creation and again on each refresh. It publishes each answer as
 * a Resource on a subject that keeps the latest one for anyone who subscribes later.
 */
package app.framework.common.ui.home.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.RecommendBooks
import app.framework.common.injection.RepositoryProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import repository.RecommendRepository
import state.LoadState
import state.Resource

/** All the books of one home section (its "More" link, /more/<section id>). */
class HomeMoreViewModel(private val repository: RecommendRepository, private val sectionId: String) : ViewModel() {
    private val disposables = CompositeDisposable()
    val booksSubject = BehaviorSubject.create<Resource<RecommendBooks>>()

    init {
        refresh()
    }

    fun refresh() {
        // An answer with no books becomes Empty, and a failure becomes an Error with null data.
        // Either way the failure reaches the screen as a state and never as an error of the
        // stream.
        disposables.add(
            repository.getBookStoreMore(sectionId, null)
                .map { Resource(if (it.books.isEmpty()) LoadState.Empty else LoadState.Success, it) }
                .onErrorReturn { Resource(LoadState.Error(it), null) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(booksSubject::onNext)
        )
    }

    /**
     * Stops any load still running once the view model is no longer used.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val sectionId: String) : ViewModelProvider.Factory {
        /**
         * Builds the view model with the recommend repository from RepositoryProvider and the
         * section id it was given.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            HomeMoreViewModel(RepositoryProvider.getRecommendRepository(), sectionId) as T
    }
}
