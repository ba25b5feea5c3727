/*
 * Loads three blocks of search hints (recent keywords, hot words and a recommended book section)
 * and publishes each into its own BehaviorSubject for the UI to observe. Loading starts from init
 * and can be repeated through refresh. Each success pushes a value to its subject, while a failure
 * is only printed and leaves that subject unchanged. Every subscription is held in one
 * CompositeDisposable, which is disposed when the view model is cleared.
 */
package app.framework.common.ui.search.hint

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.BookApi
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.RecommendDataRepository
import com.elritix.data.search.SearchDataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import model.BookSection

class SearchHintViewModel(
    searchRepository: SearchDataRepository,
    recommendRepository: RecommendDataRepository,
) : ViewModel() {

    /**
     * The search repository is exposed through the BookApi type, and other classes such as
     * DeleteKeywordAction call it directly.
     */
    val repository: BookApi = searchRepository
    private val disposables = CompositeDisposable()

    /**
     * BehaviorSubjects replay the latest value to late subscribers, so a view created after
     * loading still gets the data; before the first success they emit nothing.
     */
    val historySubject = BehaviorSubject.create<List<String>>()

    val hotSubject = BehaviorSubject.create<List<String>>()

    val recommendSubject = BehaviorSubject.create<BookSection>()

    override fun onCleared() {
        disposables.dispose()
    }

    fun refresh() {

        // Asks for 5 tags; unlike the other two calls, no schedulers are set here, so it runs and
        // delivers on whatever thread the source uses.
        val historyDisposable = repository.getTagList(5)
            .toObservable()
            .subscribe({
                historySubject.onNext(it)
            }, {
                it.printStackTrace()
            })

        val hotDisposable = repository.searchHotWordNew()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hotSubject.onNext(it)
            }, {
                it.printStackTrace()
            })
        val recommendDisposable = repository.searchHotBook()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .toObservable()
            .subscribe({
                // The response is reduced to a BookSection of its id, title and books.
                recommendSubject.onNext(BookSection(it.id, it.title, it.books))
            }, {
                it.printStackTrace()
            })
        // Each refresh adds three more disposables; none are removed before onCleared.
        disposables.add(historyDisposable)
        disposables.add(hotDisposable)
        disposables.add(recommendDisposable)
    }

    /**
     * This sits after the property declarations, so the subjects and the CompositeDisposable
     * already exist when refresh runs.
     */
    init {
        refresh()
    }

    class Factory : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            // Accepts only SearchHintViewModel or its supertypes, building it from
            // RepositoryProvider's repositories; any other class throws.
            if (modelClass.isAssignableFrom(SearchHintViewModel::class.java)) {
                return SearchHintViewModel(
                    RepositoryProvider.getSearchRepository(),
                    RepositoryProvider.getRecommendRepository()
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
