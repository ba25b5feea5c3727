/*
 * Loads a channel's recommendation data and its further pages on RxJava's io scheduler, then
 * publishes the results on the main thread. Both kinds of result are wrapped as Resource, and
 * errors become Failure states rather than stream errors.
 */
package app.framework.common.ui.home.channel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.Book
import app.bookstore.model.RecommendBooks
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.StoreDataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import state.LoadState
import state.Resource

class ChannelRecommendViewModel(
    private val repository: StoreDataRepository,
    private val channelId: String
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * A BehaviorSubject replays the latest result, so an observer that subscribes later still
     * receives the current recommendations.
     */
    val recommendState = BehaviorSubject.create<Resource<RecommendBooks>>()
    /**
     * A PublishSubject delivers each page only to observers subscribed when it arrives.
     */
    val moreRecommendsSubject = PublishSubject.create<Resource<List<Book>>>()

    init {
        // Loading starts as soon as the view model is made, before any observer subscribes. The
        // BehaviorSubject keeps that result for them.
        requestChannelRecommend()
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun requestChannelRecommend() {
        // Read from its start (a pull), the list drops a next page still on its way.
        disposables.clear()
        // onErrorReturn turns an error into Failure(-1, message) with null data. This way
        // recommendState only receives onNext and never an error that would end it.
        disposables.add(
            repository.getChannelRecommend(channelId, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map { Resource(LoadState.Success, it) }
                .onErrorReturn { Resource(LoadState.Failure(-1, it.message), null) }
                .doOnSuccess(recommendState::onNext)
                .subscribe()
        )
    }

    fun refresh() {
        requestChannelRecommend()
    }

    /** The channel's books after the first [offset]; an empty page comes as Empty. */
    fun requestMoreRecommends(offset: Int) {
        // These requests are added without clearing first, so page requests can overlap. Only a
        // full reload drops them.
        disposables.add(
            repository.getGuessYouLike(channelId, offset, PAGE_SIZE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(RecommendListMapper)
                .onErrorReturn { Resource(LoadState.Failure(-1, it.message), null) }
                .subscribe(RecommendListSubscriber(this))
        )
    }

    @Suppress("UNCHECKED_CAST")
    class ViewModelFactory(private val channelId: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
            // Any requested class other than this view model, or one of its supertypes, is
            // rejected.
            modelClass.isAssignableFrom(ChannelRecommendViewModel::class.java) ->
                ChannelRecommendViewModel(RepositoryProvider.getStoreRepository(), channelId) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
