/*
 * Loads gift-wall pages and the list of gifts that can be sent, on the io scheduler, and pushes
 * each result into a PublishSubject. A PublishSubject keeps nothing for later subscribers, so a
 * result that arrives with no subscriber is lost. Errors become Error resources instead of ending
 * a stream. Every request's subscription goes into one CompositeDisposable, which is disposed when
 * the view model is cleared.
 */
package app.framework.common.ui.gift.giftwall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.activity.resolveError
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.BookDataRepository
import com.elritix.data.network.model.BookRewardModel
import domain.GiftPackItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import repository.UserRepository
import state.LoadState
import state.Resource

/**
 * The gifts sent to [bookId], a page at a time from an offset (the count already shown), and the
 * gifts the reader can send.
 */
class GiftWallViewModel(
    private val bookId: Int,
    private val bookRepository: BookDataRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /** A page with the offset it was asked from; NoMore once a page comes back empty. */
    val giftWall = PublishSubject.create<Pair<Int, Resource<List<BookRewardModel>>>>()

    val rewardItems = PublishSubject.create<Resource<List<GiftPackItem>>>()

    init {
        requestGiftWall(0)
    }

    /**
     * Requests are not cancelled by later ones; each adds its own subscription, and every result
     * carries its offset so the screen can tell a restart from an append.
     */
    fun requestGiftWall(offset: Int) {
        disposables.add(bookRepository.getBookRewardList(bookId, offset).resolveError()
            .subscribeOn(Schedulers.io())
            .subscribe({ page ->
                val state = when {
                    // A page with rows is Success. An empty page at offset 0 means the book has no
                    // gifts (Empty), while an empty page at, say, offset 20 means the wall has run
                    // out (NoMore).
                    page.isNotEmpty() -> LoadState.Success
                    offset == 0 -> LoadState.Empty
                    else -> LoadState.NoMore
                }
                giftWall.onNext(offset to Resource(state, page))
            }, { giftWall.onNext(offset to Resource(LoadState.Error(it))) }))
    }

    fun requestRewardItems() {
        // Emits Success with the list or Error with the throwable; the screen opens the picker
        // only when data is present.
        disposables.add(userRepository.getGiftPackList().subscribeOn(Schedulers.io())
            .subscribe({ rewardItems.onNext(Resource(LoadState.Success, it)) },
                { rewardItems.onNext(Resource(LoadState.Error(it))) }))
    }

    override fun onCleared() {
        disposables.dispose()
    }

    class Factory(private val bookId: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = GiftWallViewModel(
            bookId, RepositoryProvider.getBookRepository(), RepositoryProvider.getUserRepository()) as T
    }
}
