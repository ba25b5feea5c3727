package app.framework.common.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.Book
import app.bookstore.model.StoreRecommend
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.data.StoreDataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import state.LoadState
import state.Resource

/**
 * The store tab's data: the home sections (`requestHomeData`) and the "more books" that the list
 * loads page by page as it is scrolled to its end (`requestMoreRecommends`).
 */
class HomeViewModel(private val repository: StoreDataRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    /** Replays the latest sections, so a view that subscribes after the first answer gets it. */
    val homeDataSubject = BehaviorSubject.create<Resource<List<StoreRecommend>>>()
    val moreRecommendsSubject = PublishSubject.create<Resource<List<Book>>>()

    init {
        requestHomeData(false)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    /** Drops the sections shown so far; the next answer fills the list again. */
    fun reset() {
        disposables.clear()
    }

    fun requestHomeData(isFirst: Boolean) {
        disposables.add(
            repository.getStoreRecommends(null, isFirst)
                .map { Resource(if (it.isEmpty()) LoadState.Empty else LoadState.Success, it) }
                .onErrorReturn { Resource(failure(it), null) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(homeDataSubject::onNext)
        )
    }

    /** [offset] is the number of "more" books already shown; an empty page means there are no more. */
    fun requestMoreRecommends(offset: Int) {
        disposables.add(
            repository.getGuessYouLike("", offset, PAGE_SIZE)
                .map { Resource(if (it.isEmpty()) LoadState.NoMore else LoadState.Success, it) }
                .onErrorReturn { Resource(failure(it), null) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(moreRecommendsSubject::onNext)
        )
    }

    private fun failure(error: Throwable): LoadState.Failure =
        if (error is ResolvedErrorException) LoadState.Failure(error.code, error.message)
        else LoadState.Failure(-1, error.message)

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
                return HomeViewModel(RepositoryProvider.getStoreRepository()) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
