/*
 * Backs the library (bookshelf) screen. It loads shelf books, "grade" books, an activity operation
 * and recommendations from repositories and publishes the results through Rx subjects that the
 * screen observes. Construction starts the work. The grade-book request and the activity request
 * run first, and the activity request starts the shelf read whether it succeeds or fails. The
 * shelf read filters, groups, sorts and merges books on `Schedulers.single()`. The grade-book
 * callback uses that same thread, so the two never run at the same time over the shared lists
 * `shelfBooks`, `gradeBooks`, `selectedIds` and `shelfGroups`. Every subscription is held in
 * `disposables` and ends in `onCleared`.
 */
package app.framework.common.ui.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.BenefitsDataRepository
import com.elritix.data.BookDataRepository
import com.elritix.data.RecommendDataRepository
import com.elritix.data.SystemPreferencesSource
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.bookstore.model.ActivityContext
import app.bookstore.model.Book
import app.bookstore.model.BookInfo
import app.bookstore.model.Recommend
import repository.BenefitsRepository
import repository.BookRepository
import repository.PreferencesRepository
import repository.RecommendRepository
import util.TimeUtils

class LibraryViewModel(
    bookRepository: BookDataRepository,
    userRepository: RecommendDataRepository,
    downloadRepository: SystemPreferencesSource,
    benefitsRepository: BenefitsDataRepository
) : ViewModel() {

    /**
     * The concrete data repositories from the constructor are kept under their repository
     * interface types.
     */
    val bookRepository: BookRepository = bookRepository

    val userRepository: RecommendRepository = userRepository

    val downloadRepository: PreferencesRepository = downloadRepository

    val benefitsRepository: BenefitsRepository = benefitsRepository

    val disposables = CompositeDisposable()

    /**
     * This repository comes from `RepositoryProvider`, not from the constructor, and serves every
     * shelf, grade-book and unlike call.
     */
    val repository = RepositoryProvider.getBookshelfRepository()


    val tagSubject = BehaviorSubject.create<Set<String>>()

    val bookshelfSubject = BehaviorSubject.create<List<BookInfo>>()

    /**
     * The publish subjects give late subscribers nothing, while the behavior subjects replay their
     * latest value.
     */
    val editModeSubject = PublishSubject.create<Boolean>()

    val sortModeSubject = PublishSubject.create<Boolean>()

    val recommendDialogSubject = BehaviorSubject.create<Recommend>()

    val recommendListSubject = BehaviorSubject.create<Recommend>()

    val activityOperationSubject = BehaviorSubject.create<ActivityContext>()

    /**
     * Set by `requestRecommendDialogBooks` before its empty check, so it also holds a
     * recommendation that has no books.
     */
    var recommendData: Recommend? = null

    /**
     * Emptied on each shelf emission, so a selection does not outlive a shelf reload.
     */
    val selectedIds = hashSetOf<String>()

    // Filled on the database's threads while the screen reads it, so a concurrent map: a plain one read mid-clear gave null keys.
    val shelfGroups = java.util.concurrent.ConcurrentHashMap<String, List<BookInfo>>()

    val menuItemSubject = PublishSubject.create<Boolean>()

    val clickMenuItemSubject = PublishSubject.create<Boolean>()

    val overLimitSubject = PublishSubject.create<Boolean>()

    val downloadIdsSubject = BehaviorSubject.create<List<Int>>()

    /**
     * 11 sorts by `updateTime` and 12 by `book.createTime`, both descending; 10 and any other
     * value keep the repository's order.
     */
    var sortType = 10

    val shelfBooks = arrayListOf<BookInfo>()

    val gradeBooks = arrayListOf<BookInfo>()

    val gradeBookSubject = PublishSubject.create<List<BookInfo>>()

    /**
     * With 1, only books whose `createTime` (seconds, times 1000 to get milliseconds) counts as
     * recent in `TimeUtils` are shown; any other value shows all of them.
     */
    var filterType = 0

    val refreshSubject = BehaviorSubject.create<Boolean>()

    /**
     * When true, the shelf shows only shelf books and leaves `gradeBooks` untouched.
     */
    var skipShelfMerge = false

    init {
        requestBookGradeBook()
        requestActOperation()
        observeClickMenuItemAction()
        // Publishes the ids of downloaded books that have at least one chapter; for counts 0 and
        // 3, only the second book's id goes out. No scheduler is set, so this runs on the source's
        // thread.
        disposables.add(bookRepository.rxDownloadList().doOnNext { list ->
            downloadIdsSubject.onNext(list.filter { it.downloadedChapterNum > 0 }.map {
                it.bookId
            })
        }.subscribe())
    }

    /**
     * Disposing `disposables` also ends `shelfRequest`, which was added to it.
     */
    public override fun onCleared() {
        disposables.dispose()
    }

    fun markUnlike(unlikeIds: Set<Int>, addElseRemove: Boolean) {
        // The insert task runs on the io thread, and the show task runs only after it completes.
        disposables.add(
            Completable.fromAction(LibraryBookIdsInsertTask(this, unlikeIds, addElseRemove))
                .subscribeOn(Schedulers.io())
                .doOnComplete(LibraryShowTask(this, 0))
                .subscribe()
        )
    }

    /** Drops a recommended book from the shelf's recommendations for good. */
    fun markUnlike(bookId: Int) {
        // Failures are only printed; nothing is published.
        disposables.add(repository.markUnlikeRecommendBook(bookId)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { it.printStackTrace() }))
    }

    fun observeClickMenuItemAction() {
        // Only the last click of a burst passes. With clicks at 0, 100 and 250 ms, just the 250 ms
        // click is forwarded, at 450 ms, on a computation thread.
        disposables.add(clickMenuItemSubject
            .debounce(200, TimeUnit.MILLISECONDS, Schedulers.computation())
            .doOnNext {
                menuItemSubject.onNext(it)
            }
            .subscribe())
    }


    fun requestActOperation() {
        // The shelf read is started in both callbacks, so it waits for this request's outcome but
        // never depends on its success.
        disposables.add(benefitsRepository.getActOperation(18).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            activityOperationSubject.onNext(it)
            requestBookshelf()
        }, {
            requestBookshelf()
            it.printStackTrace()
        }))
    }


    /**
     * The shelf being read; a new request (maybe for another account) ends the one before it. Each read is taken
     * on one thread, so a read of the ended request that is still being taken is done before the new one's.
     */
    private val shelfRequest = CompositeDisposable().also { disposables.add(it) }

    fun requestBookshelf() {
        // Clearing ends the previous read before the new one subscribes.
        shelfRequest.clear()
        shelfRequest.add(repository.getBookShelfAll()
            .observeOn(Schedulers.single())
            .doOnNext { bookShelfs ->
                shelfBooks.clear()
                selectedIds.clear()
                // Books in a folder are kept per folder name for the folder view and the moves. The screen reads the
                // map while it is refilled here, so a folder that stays is never missing from it meanwhile.
                val groups = bookShelfs.filter {
                    it.book.chapterCount > 0 && it.book.groupName.isNotEmpty()
                }.groupBy { it.book.groupName }
                // With old folders {A, B} and new ones {B, C}, A is removed, B is replaced in
                // place and C is added.
                shelfGroups.keys.retainAll(groups.keys)
                shelfGroups.putAll(groups)

                // Counts every book with chapters, foldered ones included; exactly 100 gives false
                // and 101 gives true.
                overLimitSubject.onNext(bookShelfs.filter {
                    it.book.chapterCount > 0
                }.size > 100)

                // Only unfoldered books with chapters reach the list; books with no chapters are
                // shown nowhere.
                val sort: List<BookInfo> = bookShelfs.filter {
                    it.book.chapterCount > 0 && it.book.groupName.isEmpty()
                }

                val filterByStatus = if (filterType == 1) {
                    sort.filter { TimeUtils.isRecent(it.book.createTime * 1000L) }
                } else sort

                val withSortType = when (sortType) {
                    11 -> filterByStatus.sortedWith(compareByDescending { it.updateTime })
                    12 -> filterByStatus.sortedWith(compareByDescending { it.book.createTime })
                    else -> filterByStatus
                }

                shelfBooks.addAll(withSortType)

                // Grade books already on the sorted shelf are dropped from `gradeBooks` for good,
                // and the rest are placed ahead of the shelf. For grade keys [a, b] and shelf keys
                // [b, c], `gradeBooks` becomes [a] and [a, b, c] is emitted. A shelf book hidden
                // by `filterType` does not count as a duplicate.
                if (gradeBooks.isNotEmpty() && !skipShelfMerge) {
                    val duplicateShelf = arrayListOf<BookInfo>()
                    duplicateShelf.addAll(gradeBooks.filter { snb ->
                        withSortType.firstOrNull { it.book.bookKey == snb.book.bookKey } != null
                    })
                    gradeBooks.removeAll(duplicateShelf)
                    // The temporary list is reused to build the merged result.
                    duplicateShelf.clear()
                    duplicateShelf.addAll(gradeBooks)
                    duplicateShelf.addAll(withSortType)
                    bookshelfSubject.onNext(duplicateShelf)
                } else {
                    bookshelfSubject.onNext(withSortType)
                }
            }.subscribe())
    }

    fun requestBookGradeBook() {
        // When not logged in, `gradeBooks` stays empty, so the shelf is never merged.
        if (!RepositoryProvider.isLoggedIn()) {
            return
        }
        disposables.add(repository.getShelfGradeBook()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.single())
            .doOnSuccess { bookInfo ->
                gradeBooks.clear()
                // Only `bookId`, cover, intro, author name, the id as text and name come from each
                // item, and the label is copied after construction. The remaining arguments are
                // zero, empty, false or -1 fillers.
                gradeBooks.addAll(bookInfo.map {
                    BookInfo(
                        Book(
                            it.bookId,
                            0,
                            0,
                            0,
                            0,
                            "",
                            0,
                            it.cover,
                            it.intro,
                            it.authorName,
                            it.id.toString(),
                            -1,
                            "",
                            0,
                            it.name,
                            "",
                            0.0f,
                            0.0f,
                            0,
                            0,
                            false,
                            ""
                        ),
                        0,
                        0,
                        0,
                        "",
                        0,
                        false,
                        false,
                        0
                    )
                    .also { info ->
                        info.label = it.label
                    }
                })
                // If the shelf has not loaded yet, every grade book is kept, and the later shelf
                // merge removes the duplicates.
                if (shelfBooks.isNotEmpty()) {
                    gradeBooks.removeAll(gradeBooks.filter { gb ->
                        shelfBooks.firstOrNull { it.book.bookKey == gb.book.bookKey } != null
                    })
                }

                // An empty result emits nothing, so observers keep their last list.
                if (gradeBooks.isNotEmpty()) {
                    gradeBookSubject.onNext(gradeBooks)
                }
            }
            .ignoreElement()
            .onErrorComplete()
            .subscribe())
    }

    fun requestRecommendDialogBooks() {
        // `recommendData` is stored first. Empty recommendations stop at the filter, so the dialog
        // is not shown, and when there are books the stored recommendation is emitted, not the
        // batch result.
        disposables.add(userRepository.getRecommend(1)
            .doOnSuccess { recommendData = it }
            .filter { it.data.isNotEmpty() }
            .map { it.data.map { it.id } }
            .flatMapSingle { bookRepository.getBookBatchShelf(it.toIntArray(), true) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ recommendData?.let { recommendDialogSubject.onNext(it) } }, { it.printStackTrace() }))
    }

    fun requestRecommendListBooks() {
        // The whole recommendation is emitted, even when its data is empty.
        disposables.add(userRepository.getRecommend(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            recommendListSubject.onNext(it)
        }, { it.printStackTrace() }))
    }

    class ViewModelFactory : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only `LibraryViewModel` or a supertype of it can be created; any other class throws.
            return if (modelClass.isAssignableFrom(LibraryViewModel::class.java)) {
                LibraryViewModel(
                    RepositoryProvider.getBookRepository(),
                    RepositoryProvider.getReaderRepository(),
                    RepositoryProvider.getRankingRepository(),
                    RepositoryProvider.getBenefitsRepository()
                ) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
