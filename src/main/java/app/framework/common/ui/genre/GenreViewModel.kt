package app.framework.common.ui.genre

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.framework.common.injection.RepositoryProvider

import com.elritix.data.RecommendDataRepository

import domain.RecommendRepository
import model.GenreList
import state.LoadState
import state.Resource

class GenreViewModel(repository: RecommendDataRepository) : ViewModel() {
    val repository: RecommendRepository = repository

    val disposables = io.reactivex.disposables.a_2()

    val genreSubject =
        io.reactivex.subjects.a_2<Resource<GenreList>>()

    /**
     * Loading starts as soon as the model is created, so genreSubject can emit before anyone
     * subscribes to it.
     */
    init {
        requestGenreList()
    }

    override fun onCleared() {
        disposables.e()
    }

    fun requestGenreList() {
        // The subscription is kept in disposables so it is tied to the cleanup done in onCleared.
        disposables.b(
            repository.getNewGenre(null).map { Resource(LoadState.Success, it) }
                .onErrorReturn {
                    val code = androidx.concurrent.futures.a_2.b(it, "it", it)
                    val desc = androidx.appcompat.app.i_2.a(it, "desc")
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
                    RepositoryProvider.getReaderRepository()
                ) as T
            } else {
                // Any class that GenreViewModel cannot be assigned to is rejected.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
