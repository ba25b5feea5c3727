/*
 * Holds the search screen's state and publishes it through Rx subjects: hot words from a cached
 * recommendation, search results, each search's book list paired with its keyword, and further
 * pages. Typed keywords enter through keywordSubject and are sampled before being passed to
 * search. search resets page, cancels pending requests, emits Loading, and later emits Success or
 * Failure on the main thread. The load-more listener reads currentKeyword, page and the filters
 * and adds its request to requests. All subscriptions live in disposables, which onCleared clears.
 */
package app.framework.common.ui.search.result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.RecommendDataRepository
import com.elritix.data.search.SearchDataRepository
import group.deny.app.analytics.AnalyticsHolder
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.Pair
import app.bookstore.model.PagedResult
import app.bookstore.model.Recommend
import app.api.BookApi
import filter.FilterData
import app.bookstore.model.Book as SearchBook
import state.LoadState
import state.Resource

class SearchViewModel(repository: SearchDataRepository, recommendRepository: RecommendDataRepository) :
    ViewModel() {

    /**
     * The SearchDataRepository is exposed as a BookApi, through which searchBook and removeRequest
     * are called.
     */
    val repository: BookApi = repository

    val disposables = CompositeDisposable()

    /** The search's and its next pages' requests: a new search drops those still on their way. */
    val requests = CompositeDisposable().also { disposables.add(it) }

    init {
        BehaviorSubject.create<Any>()
    }

    /**
     * PublishSubjects drop values emitted before anyone subscribes, whereas hotWordsSubject is a
     * BehaviorSubject that replays its latest Recommend to new subscribers.
     */
    val resultSubject = PublishSubject.create<Resource<PagedResult<SearchBook>>>()
    /**
     * This pairs the searched keyword with the books that search returned and emits only on
     * success.
     */
    val recommendSubject =
        PublishSubject.create<Pair<String, List<SearchBook>>>()
    val loadMoreSubject = PublishSubject.create<Resource<PagedResult<SearchBook>>>()
    val suggestionSubject = PublishSubject.create<Resource<FilterData>>()
    val hotWordsSubject = BehaviorSubject.create<Recommend>()
    val keywordSubject = PublishSubject.create<String>()

    var currentKeyword: String = ""

    var page: Int = 0

    var filterOne: Pair<Int, String>? = null
    var filterTwo: Pair<Int, String>? = null
    var filterThree: Pair<Int, String>? = null

    var recommendObserver: ConsumerSingleObserver<*>? = null

    init {

        // The subscription is made during construction, so hot words start loading as soon as the
        // view model exists.
        disposables.add(recommendRepository
            .getRecommendWithCache("search_hint", null, null)
            .doOnNext {
                hotWordsSubject.onNext(it)
            }
            // With none cached, a failed request ends the stream here rather than unhandled.
            .onErrorResumeNext(Flowable.empty())
            .subscribe())

        // typed keywords are sampled once per second before searching
        disposables.add(keywordSubject
            .filter { it.isNotBlank() }
            .sample(1000L, TimeUnit.MILLISECONDS)
            .doOnNext { search(it) }
            .subscribe()
        )
    }

    override fun onCleared() {
        // This also disposes requests, since requests was added to disposables.
        disposables.clear()
    }

    fun search(keyword: String) {
        // page is reset before the request is built, so each new search asks for page 0.
        page = 0
        // Disposing earlier requests keeps an older search or load-more from emitting after this
        // one.
        requests.clear()
        // Loading is emitted synchronously, before any result can arrive.
        resultSubject.onNext(Resource(LoadState.Loading, null))
        requests.add(
            repository
                .searchBook(
                    keyword,
                    page,
                    null,
                    "7",
                    true,
                    filterOne?.second,
                    filterTwo?.first,
                    filterThree?.first
                )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // This runs before onErrorReturn, so a failed search emits nothing to
                    // recommendSubject.
                    recommendSubject.onNext(keyword to it.list)
                }
                .map { Resource(LoadState.Success, it) }
                .onErrorReturn { Resource(LoadState.Failure(-1, it.message), null) }
                .doOnSuccess { resultSubject.onNext(it) }
                .subscribe()
        )
        // The search is counted when it starts, whether or not it later succeeds.
        AnalyticsHolder.onSearch()
    }

    /**
     * The cast to T is unchecked, but the class check in create guarantees it holds.
     */
    @Suppress("UNCHECKED_CAST")
    class SearchViewModelFactory : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts supertypes, so a request for ViewModel itself also
            // gets a SearchViewModel.
            if (!modelClass.isAssignableFrom(SearchViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            // Each call builds a new instance with repositories from RepositoryProvider.
            return SearchViewModel(
                RepositoryProvider.getSearchRepository(),
                RepositoryProvider.getRecommendRepository()
            ) as T
        }
    }

}
