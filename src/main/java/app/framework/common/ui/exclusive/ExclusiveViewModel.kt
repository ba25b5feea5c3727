/*
 * Loads the exclusive channel's recommendation modules and its paged book feed from
 * StoreDataRepository, and publishes each result as a Resource on a subject. Home data goes to a
 * BehaviorSubject, so a late subscriber still gets the latest result. Feed pages go to a
 * PublishSubject and reach only current subscribers. Every request joins one CompositeDisposable,
 * which reset and onCleared clear.
 */
package app.framework.common.ui.exclusive

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.StoreDataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.BehaviorSubject
import state.LoadState
import state.Resource
import app.bookstore.model.RecommendBooks
import app.bookstore.model.StoreRecommend

class ExclusiveViewModel(
    private val repository: StoreDataRepository,
    private val channelId: String
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val homeDataSubject = BehaviorSubject.create<Resource<List<StoreRecommend>>>()
    val recommendSubject = PublishSubject.create<Resource<RecommendBooks>>()

    /**
     * The first load starts at construction with isFirst false, so its result can reach
     * homeDataSubject before the screen subscribes.
     */
    init {
        requestHomeData(false)
    }

    public override fun onCleared() {
        disposables.clear()
    }

    /** Drops the requests still running, before the screen asks for its data again. */
    fun reset() {
        // clear disposes the running requests but keeps the container usable, so requests added
        // afterwards still run.
        disposables.clear()
    }

    fun requestHomeData(isFirst: Boolean) {
        disposables.add(
            repository.getChannelRecommends(channelId, null, isFirst)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map {
                    // This runs on the main thread, after observeOn. Errors are turned into a
                    // Failure resource, so homeDataSubject only ever receives onNext.
                    Resource(
                        state = LoadState.Success,
                        data = it.map { home ->
                            StoreRecommend.copyWithBooks(
                                home,
                                // every type except 135 gets its books rearranged
                                if (home.books.isNotEmpty() && home.type != 135) {
                                    // shuffled gives a new random order on every load, so a
                                    // module's books can appear in a different order each time.
                                    home.books.shuffled()
                                } else {
                                    home.books
                                }
                            )
                        }
                    )
                }
                .onErrorReturn {
                    // A ResolvedErrorException keeps its code, and any other error becomes code
                    // -1.
                    Resource(
                        state = LoadState.Failure(
                            (it as? com.elritix.common.exception.ResolvedErrorException)?.code ?: -1,
                            it.message
                        ),
                        data = null
                    )
                }
                .doOnNext { homeDataSubject.onNext(it) }
                .subscribe()
        )
    }

    /** The channel's books after the first [offset], for the list's end; an empty page comes as Empty. */
    fun requestRecommendBooks(offset: Int) {
        // A non-empty page becomes Success and an empty one Empty, via RecommendResultMapper. A
        // failure becomes Failure(-1) with the error's message.
        disposables.add(
            repository.getGuessYouLike(channelId, offset, PAGE_SIZE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map { RecommendResultMapper(RecommendBooks(it)) }
                .onErrorReturn { Resource(LoadState.Failure(-1, it.message), null) }
                .subscribe(RecommendRequestObserver(this))
        )
    }

    class ChannelViewModelFactory(private val channelId: String) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only ExclusiveViewModel or a supertype is built, with the given channel id. The
            // unchecked cast relies on this check.
            return if (modelClass.isAssignableFrom(ExclusiveViewModel::class.java)) {
                ExclusiveViewModel(RepositoryProvider.getStoreRepository(), channelId) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
