package app.framework.common.ui.ranking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.mine.CompositeClickListener
import com.elritix.data.PageRankingBooks
import com.elritix.domain.model.RankingTab
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import repository.RankRepository
import state.LoadState
import state.Resource

/**
 * The ranking page's tabs (cached for six hours by the repository) and the books of the ranking
 * list picked in them, page by page from page 1.
 */
class RankingViewModel(private val repository: RankRepository) : ViewModel() {
    private val disposables = CompositeDisposable()
    val tabsSubject = BehaviorSubject.create<Resource<List<RankingTab>>>()
    val booksSubject = BehaviorSubject.create<Resource<PageRankingBooks>>()

    /** The page of the ranking list asked for last; a failed page steps it back. */
    var page = 1

    /** The ranking tab shown and the list picked within it (RankingFragment's). */
    var tabPosition = 0
    var selectPosition = 0

    init {
        requestTabs()
    }

    fun requestTabs() {
        disposables.add(
            repository.listRankingTabWithCache(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { tabsSubject.onNext(Resource(LoadState.Success, it)) },
                    { tabsSubject.onNext(Resource(LoadState.Failure(-1, it.message), null)) }
                )
        )
    }

    /** Loads [page] of the ranking list [rankId]; with no list picked yet the tabs load again. */
    fun refresh(rankId: String) {
        if (rankId.isEmpty()) requestTabs() else loadRankingBooks(rankId, 1)
    }

    /** The list's request in flight; a list asked for after it drops it, so its answer can't show under the new one. */
    private val booksRequest = io.reactivex.disposables.SerialDisposable().also { disposables.add(it) }

    fun loadRankingBooks(rankId: String, page: Int) {
        this.page = page
        booksRequest.set(
            repository.listRankingBook(rankId, page, PAGE_SIZE, null, null)
                .map { Resource(if (it.list.isEmpty()) LoadState.Empty else LoadState.Success, it) }
                .onErrorReturn { CompositeClickListener(this, 0).apply(it) as Resource<PageRankingBooks> }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(booksSubject::onNext)
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            RankingViewModel(RepositoryProvider.getRankRepository()) as T
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
