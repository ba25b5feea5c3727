/*
 * Holds the download manager's data in Rx subjects. refresh subscribes to the repository's
 * download list and maps each emission to domain Downloads on downloadList. While the list is
 * empty and no recommendation has arrived, it also asks for one into recommendData. The first
 * emission containing bookId's row publishes that row's index on firstShowPosition, once per view
 * model. Deletes run on the io scheduler. All subscriptions sit in one CompositeDisposable that is
 * disposed in onCleared.
 */
package app.framework.common.ui.download.manage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.Download
import app.bookstore.model.Recommend
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.BookDetailTaskRunnable
import com.elritix.data.BookDataRepository
import com.elritix.data.RecommendDataRepository
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import mapper.toDomain

/**
 * The user's downloads, newest state first; deleting them; and, while there are none, books to
 * recommend. [firstShowPosition] points at the row of [bookId] (the book whose download
 * notification opened the screen) once the list has loaded.
 */
class DownloadManageViewModel(
    private val bookId: Int,
    private val bookRepository: BookDataRepository,
    private val recommendRepository: RecommendDataRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * A BehaviorSubject, so a view that subscribes later gets the last list at once.
     */
    val downloadList = BehaviorSubject.create<List<Download>>()

    val recommendData = BehaviorSubject.create<Recommend>()

    val deleteResult = PublishSubject.create<Boolean>()

    /**
     * A PublishSubject: an index emitted before the view subscribes is lost.
     */
    val firstShowPosition = PublishSubject.create<Int>()

    /**
     * Set when the index is first published, so later emissions or refreshes never move the list
     * again.
     */
    private var positioned = false

    /**
     * The latest refresh's subscription, kept so the next refresh can take it out of disposables.
     */
    private var listRequest: Disposable? = null

    init {
        refresh()
    }

    /** Reads the download list again (and asks for recommendations while it is empty). */
    fun refresh() {
        // CompositeDisposable.remove also disposes the old subscription, so only the newest list
        // subscription stays active.
        listRequest?.let { disposables.remove(it) }
        @Suppress("UNCHECKED_CAST")
        val request = bookRepository.rxDownloadList()
            .subscribeOn(Schedulers.io())
            .subscribe { list ->
                val downloads = (list as List<entity.Download>).map { it.toDomain() }
                downloadList.onNext(downloads)
                // Asks on every empty emission until a Recommend arrives; a failed request is only
                // logged and leaves the subject empty, so the next empty list asks again.
                if (downloads.isEmpty() && !recommendData.hasValue()) requestRecommend()
                // -1 when no row belongs to bookId; nothing is published then, and a later
                // emission can still set the position.
                val index = downloads.indexOfFirst { it.bookId == bookId }
                if (!positioned && index >= 0) {
                    positioned = true
                    firstShowPosition.onNext(index)
                }
            }
        listRequest = request
        disposables.add(request)
    }

    private fun requestRecommend() {
        disposables.add(recommendRepository.getRecommend("download_list", null, null)
            .subscribeOn(Schedulers.io())
            .subscribe({ recommendData.onNext(it as Recommend) }, { it.printStackTrace() }))
    }

    /** Removes the books' download records and their downloaded-chapter lists. */
    fun deleteDownloads(ids: Set<Int>) {
        // Copies the set, so clearing the caller's set afterwards (such as the adapter's
        // selection) does not change what the background action deletes.
        val bookIds = ids.toSet()
        // Ids are deleted one after another on the io thread; an exception stops the rest and goes
        // to the error callback, which only prints it.
        disposables.add(Completable.fromAction { bookIds.forEach { bookRepository.deleteDownload(it) } }
            .subscribeOn(Schedulers.io())
            .subscribe(BookDetailTaskRunnable(this, 1), { it.printStackTrace() }))
    }

    /** Drops the book's stored chapter texts. */
    fun deleteChapters(id: Int) {
        // Success does nothing and failure only prints, so the caller gets no result.
        disposables.add(Completable.fromAction { bookRepository.clearBookCache(id) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { it.printStackTrace() }))
    }

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Only bookId comes from the caller; both repositories come from RepositoryProvider.
     */
    class Factory(private val bookId: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = DownloadManageViewModel(
            bookId,
            RepositoryProvider.getBookRepository(),
            RepositoryProvider.getRecommendRepository()
        ) as T
    }
}
