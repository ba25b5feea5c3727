package app.framework.common.ui.activitycenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.ActivityEvent
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.data.BenefitsDataRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import state.LoadState
import state.Resource

/**
 * The activity center's events, a page at a time from a cursor ("" = the first page). Each page
 * arrives on [activities] with the cursor it was asked from and the next page's cursor
 * ("" = none left).
 */
class ActivityCenterViewModel(private val repository: BenefitsDataRepository) : ViewModel() {

    class Page(val from: String, val events: List<ActivityEvent>, val next: String)

    private val disposables = CompositeDisposable()
    val activities: BehaviorSubject<Resource<Page>> = BehaviorSubject.create()

    fun loadData(nextId: String) {
        // Read from its start (a pull, a retry), the list drops a next page still on its way.
        if (nextId.isEmpty()) disposables.clear()
        disposables.add(
            repository.getActivityList(nextId)
                .map { Resource(if (it.first.isEmpty() && nextId.isEmpty()) LoadState.Empty else LoadState.Success, Page(nextId, it.first, it.second)) }
                .onErrorReturn { Resource(LoadState.Failure((it as? ResolvedErrorException)?.code ?: -1, it.message), Page(nextId, emptyList(), nextId)) }
                .subscribe { it -> activities.onNext(it) }
        )
    }

    /** Loads again from the first page (pull to refresh). */
    fun loadActivities(nextId: String) = loadData(nextId)

    override fun onCleared() {
        disposables.dispose()
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ActivityCenterViewModel(RepositoryProvider.getBenefitsRepository()) as T
    }
}
