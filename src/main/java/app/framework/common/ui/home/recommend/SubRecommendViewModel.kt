/*
 * Loads one sub-recommendation section and publishes the outcome to observers. Construction starts
 * the fetch for sectionId on the io scheduler at once. Success and failure are both wrapped in
 * Resource and pushed through results on the main thread. Because results is a PublishSubject, a
 * subscriber attaching after the emission misses it, and requestSubRecommend can be called again
 * to refetch. Factory supplies the section id and the store repository.
 */
package app.framework.common.ui.home.recommend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.StoreDataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import model.SubRecommendItem
import state.LoadState
import state.Resource

class SubRecommendViewModel(
    private val sectionId: Int,
    private val repository: StoreDataRepository
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * Emits every result with no replay and no initial value.
     */
    val results = PublishSubject.create<Resource<SubRecommendItem>>()

    init {
        requestSubRecommend()
    }

    fun requestSubRecommend() {
        // Each call adds a new subscription; earlier ones are not cancelled.
        disposables.add(
            repository.fetchSubRecommend(sectionId, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map { Resource(LoadState.Success, it) }
                .onErrorReturn { Resource(LoadState.Error(it)) }
                .doOnSuccess { results.onNext(it) }
                .subscribe()
        )
    }

    override fun onCleared() {
        // Disposes any fetch still in flight so it cannot emit after the ViewModel is gone.
        disposables.clear()
    }

    class Factory(private val sectionId: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass.isAssignableFrom(SubRecommendViewModel::class.java))
                SubRecommendViewModel(
                    sectionId,
                    RepositoryProvider.getStoreRepository()
                ) as T
            else throw IllegalArgumentException("Unknown ViewModel class")
    }
}
