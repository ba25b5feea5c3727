/*
 * Loads one feedback's thread from the user repository on the io scheduler, turns each entry into
 * a row type and publishes the result on [detail]. Callers observe [detail] and call loadDetail.
 * Because [detail] is a BehaviorSubject, a late subscriber still gets the last result. Factory
 * carries the feedback id into the view model.
 */
package app.framework.common.ui.feedback.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.feedback.FeedBackItem
import app.framework.common.injection.RepositoryProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import state.LoadState
import state.Resource

/**
 * A feedback's thread as rows: the feedback first (with its images), then each reply, the user's
 * own replies apart from the staff's.
 */
class FeedBackDetailViewModel(private val feedId: Int) : ViewModel() {

    private val disposables = CompositeDisposable()

    val detail = BehaviorSubject.create<Resource<List<FeedBackItem>>>()

    fun loadDetail() {
        disposables.add(
            RepositoryProvider.getUserRepository().getFeedDetailList(feedId)
                .subscribeOn(Schedulers.io())
                .map { list ->
                    list.mapIndexed { index, it ->
                        when {
                            // Position is checked before the sender, so the first entry is always
                            // the image item even when fromUser is set. For example, entries [A,
                            // B(fromUser), C] become an image item, a user reply and a staff
                            // reply.
                            index == 0 -> FeedBackItem.FeedBackImageItem(it)
                            it.fromUser -> FeedBackItem.FeedBackReplyUserItem(it)
                            else -> FeedBackItem.FeedBackReplyItem(it)
                        }
                    }
                }
                .subscribe(
                    { detail.onNext(Resource(if (it.isEmpty()) LoadState.Empty else LoadState.Success, it)) },
                    { detail.onNext(Resource(LoadState.Error(it))) }
                )
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    class Factory(private val feedId: Int) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return FeedBackDetailViewModel(feedId) as T
        }
    }
}
