/*
 * Loads the genre list once, when the ViewModel is created, and pushes the outcome into a
 * BehaviorSubject that observers read. The request runs on the IO scheduler and delivers on the
 * main thread. A success becomes a Success Resource. An error becomes a Failure Resource that
 * carries a code and a message, so the subject only ever gets onNext. The subscription is kept in
 * a CompositeDisposable that onCleared disposes. The nested factory builds the ViewModel with the
 * repository from RepositoryProvider.
 */
package app.framework.common.ui.genre

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.framework.common.injection.RepositoryProvider

import com.elritix.data.RecommendDataRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import repository.RecommendRepository
import model.GenreList
import state.LoadState
import state.Resource

class GenreViewModel(repository: RecommendDataRepository) : ViewModel() {
    val repository: RecommendRepository = repository

    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * A new subscriber gets the most recent Resource at once, so a screen that subscribes after
     * the load finishes still sees the result.
     */
    val genreSubject =
        io.reactivex.subjects.BehaviorSubject.create<Resource<GenreList>>()

    init {
        requestGenreList()
    }

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Each call adds another subscription, and all of them stay alive until onCleared.
     */
    fun requestGenreList() {
        disposables.add(
            repository.getNewGenre(null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { Resource(LoadState.Success, it) }
                .onErrorReturn {
                    // An error that is not a ResolvedErrorException gets code -1.
                    val code = (it as? com.elritix.common.exception.ResolvedErrorException)?.code ?: -1
                    val desc = it.message
                    Resource(LoadState.Failure(code, desc), null)
                }
                .doOnNext { genreSubject.onNext(it) }
                .subscribe()
        )
    }

    class GenreViewModelFactory :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(GenreViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return GenreViewModel(
                    RepositoryProvider.getRecommendRepository()
                ) as T
            } else {
                // Any class that GenreViewModel cannot be assigned to is rejected here.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
