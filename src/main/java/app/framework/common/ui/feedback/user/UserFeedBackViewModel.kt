/*
 * Keeps the user's feedback list in [feedbacks], a BehaviorSubject that the list screen observes.
 * refresh replaces the list with a fresh first load, and loadMore appends the next batch to the
 * value already held. Both requests run on the io scheduler and are disposed with the view model.
 */
package app.framework.common.ui.feedback.user

import androidx.lifecycle.ViewModel
import app.framework.common.injection.RepositoryProvider
import domain.FeedListItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import state.LoadState
import state.Resource

/** The user's own feedbacks, newest first; [refresh] with 0 loads from the top. */
class UserFeedBackViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    val feedbacks = BehaviorSubject.create<Resource<List<FeedListItem>>>()

    fun refresh(id: Int) {
        disposables.add(
            RepositoryProvider.getUserRepository().getUserFeedList(id)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { feedbacks.onNext(Resource(if (it.isEmpty()) LoadState.Empty else LoadState.Success, it)) },
                    { feedbacks.onNext(Resource(LoadState.Error(it))) }
                )
        )
    }

    /** The feedbacks from the [offset]-th on, after those already loaded (the list's load-more); none left ends it. */
    fun loadMore(offset: Int) {
        // The new batch is appended to the current list. With 20 loaded and 10 more returned, 30
        // go out as Success. An empty answer sends NoMore with the 20 kept, and a failure keeps
        // them as well.
        disposables.add(
            RepositoryProvider.getUserRepository().getUserFeedList(offset)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { feedbacks.onNext(Resource(if (it.isEmpty()) LoadState.NoMore else LoadState.Success, feedbacks.value?.data.orEmpty() + it)) },
                    { feedbacks.onNext(Resource(LoadState.Error(it), feedbacks.value?.data)) }
                )
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
