package app.framework.common.ui.reader_group

import app.framework.common.injection.RepositoryProvider
import androidx.activity.resolveError
import com.elritix.data.recordChapterRead
import androidx.lifecycle.ViewModel
import app.book.ChapterStore
import entity.Bookmark
import app.bookstore.model.BookmarkItem
import state.LoadState
import state.Resource
import app.bookstore.model.ReadLog
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.data.network.model.ReadLogModel
import app.bookstore.model.Book
import mapper.toDomain
import group.deny.app.data.worker.WorkScheduler
import io.reactivex.Completable
import androidx.lifecycle.ViewModelProvider
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.network.ApiService
import com.elritix.data.network.RemoteDataSource
import com.elritix.data.network.model.SimpleChapterModel
import com.elritix.data.network.request.ChapterBatchModel
import com.welvano.app.model.ChapterPageItem
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The reader's book: its catalog and chapters from the backend. [chapters] emits each loaded
 * chapter with where it goes: 0 to be shown, -1/1 as the previous/next chapter of the shown one.
 */
class BookReaderViewModel(val bookId: Int, private val startChapterId: Int, private val api: ApiService) : ViewModel() {

    class ChapterResult(val direction: Int, val chapter: ChapterPageItem, val page: Int)

    class Factory(private val bookId: Int, private val chapterId: Int, private val api: ApiService = backend()) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BookReaderViewModel(bookId, chapterId, api) as T
    }

    companion object {
        /** The backend of the session; the reader builds one of its own while none is set. */
        var network: RemoteDataSource? = null

        fun backend(): ApiService = (network ?: RemoteDataSource(NetworkClientBuilder()).also { network = it }).api
    }

    val chapters: PublishSubject<ChapterResult> = PublishSubject.create()
    val catalog: BehaviorSubject<List<SimpleChapterModel>> = BehaviorSubject.create()

    /** The catalog with its load state, as the reader's drawer shows it. */
    val catalogState: BehaviorSubject<Resource<List<SimpleChapterModel>>> = BehaviorSubject.create()
    val errors: PublishSubject<Throwable> = PublishSubject.create()

    /** Whether the reading is paused (ensureToolbarPauseChanged). */
    val pausedSubject: PublishSubject<Boolean> = PublishSubject.create()

    /** Whether the chapter shown is the book's last (ToolbarFlagHandler). */
    val bookDetailRelay: PublishSubject<Boolean> = PublishSubject.create()
    val loading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** The page's load state: a failure to open the book while no chapter is shown yet. */
    val pageState: PublishSubject<LoadState> = PublishSubject.create()

    /** Whether the book is in the library: asked when the reader starts, true once added. */
    val bookExtension: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /** The answer to [addToLibrary]: true when added, false when the library is full. */
    val libraryFull: PublishSubject<Boolean> = PublishSubject.create()

    /** The book being read, loaded when the reader starts. */
    var book: Book? = null

    fun bookInfo(): Book? = book

    /** The reader's coins and vouchers, as the last chapter answer told them. */
    val balance: BehaviorSubject<Pair<Int, Int>> = BehaviorSubject.createDefault(Pair(0, 0))

    val bookmarks: BehaviorSubject<List<Bookmark>> = BehaviorSubject.createDefault(emptyList())

    /** Rows of the drawer's bookmark list to remove, one event for all (SubListRunnable). */
    val bookmarkRemoveSubject: PublishSubject<IntArray> = PublishSubject.create()

    /** Buys a locked chapter when it is opened (the reader's auto-unlock setting). */
    var autoUnlock = false

    /** Ids of the catalog's locked chapters that the reader has unlocked; [subscribeIds] tells of each change, the last one again to a screen made anew. */
    val subscribedIds: MutableSet<Int> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    val subscribeIds: BehaviorSubject<Unit> = BehaviorSubject.create()

    /** The whole book is unlocked (no request of this view model buys a whole book). */
    var isSubscribed = false

    /** The reader shows no ads (no request of this view model buys the ad-free privilege). */
    var isAdFree = false

    /** The coins of the reader ad last watched, and whether their toast is still due. */
    var adReward = Pair(0, false)
        private set

    fun updateAdReward(coins: Int, due: Boolean) {
        adReward = Pair(coins, due)
    }

    /** The reader's place in this book kept on the server; pending when it is another chapter than the one opened. */
    val readLog: PublishSubject<ReadLog> = PublishSubject.create()

    /** The last of [readLog], for its question made anew with the screen. */
    var lastReadLog: ReadLog? = null

    /** A value reads the catalog again (its lock marks), after chapters were unlocked. */
    val refreshSubject: PublishSubject<Unit> = PublishSubject.create()

    /** The name the batch unlock's listener gives [subscribedIds]. */
    val selectedIds: MutableSet<Int> get() = subscribedIds

    /** Ids of the chapters read on this visit (shown unlocked), the catalog marks them read. */
    val cachedIds: BehaviorSubject<Set<String>> = BehaviorSubject.createDefault(emptySet())

    var bookmarkStore: ChapterStore? = null

    /** A chapter's id with its paragraphs' comment counts (the paragraph's index, as text, to its count). */
    val paragraphComments: PublishSubject<Pair<Int, Map<String, Int>>> = PublishSubject.create()

    val disposables = CompositeDisposable()
    private val cache = java.util.concurrent.ConcurrentHashMap<Int, ChapterPageItem>()

    /** The loaded chapters (laid out by the page view when shown), under the names the reader's listeners give them. */
    val chapterCache: MutableMap<Int, ChapterPageItem> get() = cache
    val pageCache: MutableMap<Int, ChapterPageItem> get() = cache

    private val shelfWatch = io.reactivex.disposables.SerialDisposable().also { disposables.add(it) }

    /** Whether the book is on the reader's shelf, followed as the shelf changes; followed anew for the account after a sign-in. */
    fun observeShelf() {
        shelfWatch.set(RepositoryProvider.getBookshelfRepository().countBookShelf(bookId).map { it > 0 }.distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bookExtension.onNext(it) }, {}))
    }

    init {
        // Followed as the shelf changes (the book added from a page the reader opened, as its book page).
        observeShelf()
        disposables.add(catalog.subscribe { chapters ->
            // Paid chapters that the catalog gives open were bought before this reading.
            if (subscribedIds.addAll(chapters.filter { it.vip != 0 && it.lock == 0 }.map { it.id })) subscribeIds.onNext(Unit)
            catalogState.onNext(Resource(LoadState.Success, chapters))
        })
        disposables.add(refreshSubject.subscribe {
            subscribeIds.onNext(Unit)
            disposables.add(api.getSimpleChapters(bookId, 0, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model -> catalog.onNext(model.chapters) }, { errors.onNext(it) }))
        })
    }

    private val pending = HashSet<Int>()
    private var current: ChapterPageItem? = null

    fun currentChapter(): ChapterPageItem = current ?: ChapterPageItem(bookId, startChapterId, "", "", null, null)

    /** The chapters before and after [chapterId] in the catalog, null at the book's ends. */
    fun adjacentChapters(chapterId: Int): Pair<Int?, Int?> {
        val list = catalog.value ?: return Pair(null, null)
        val index = list.indexOfFirst { it.id == chapterId }
        if (index < 0) return Pair(null, null)
        return Pair(list.getOrNull(index - 1)?.id, list.getOrNull(index + 1)?.id)
    }

    /** Shows the chapter read last again (a new view of the same screen; a catalog that failed is asked for again), or starts. */
    fun resume() {
        commentsChapter = 0
        val chapter = current ?: return start()
        loadChapter(chapter.chapterId, 0, false)
        if (catalog.value == null) refreshSubject.onNext(Unit)
    }

    /** Loads the chapter shown again; [force] fetches it anew instead of from the cache (as after a sign-in). */
    fun reload(force: Boolean) {
        if (force) cache.clear()
        resume()
    }

    /**
     * Loads the catalog, then the start chapter (the first one when none was given); a book opened
     * from its start also asks the server where the reader left it (before this reading is recorded).
     */
    fun start() {
        loading.onNext(true)
        catalogState.onNext(Resource(LoadState.Loading))
        disposables.add(RepositoryProvider.getBookRepository().getBook(bookId, false).map { it.toDomain() }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ book = it }, {}))
        disposables.add(Completable.fromAction(app.framework.common.ui.reader.ChapterPreloadRunnable(this, bookId))
            .subscribeOn(Schedulers.io()).onErrorComplete().subscribe())
        val log = if (startChapterId > 0) Single.just(ReadLogModel()) else api.getReadLog(bookId).onErrorReturnItem(ReadLogModel())
        // The chapter and text position this phone last left the book at (none: chapter 0).
        val left = Single.fromCallable {
            RepositoryProvider.getBookRepository().dataSource.database.provider.db.progressStore()
                .getProgress(RepositoryProvider.getUserId(), bookId)?.let { it.chapterId to it.chapterPosition } ?: (0 to 0)
        }.onErrorReturnItem(0 to 0)
        disposables.add(api.getSimpleChapters(bookId, 0, null).zipWith(log, ::Pair).zipWith(left, ::Pair).resolveError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(app.framework.common.ui.reader.ActionConsumer(0) { answer ->
                val (loaded, at) = answer as Pair<*, *>
                val (model, m) = loaded as Pair<*, *>
                model as com.elritix.data.network.model.SimpleBookCatalogModel
                m as ReadLogModel
                at as Pair<*, *>
                catalog.onNext(model.chapters)
                // Opened from the book's start, the reader goes back to where this phone left it.
                val leftAt = (at.first as Int).takeIf { id -> startChapterId == 0 && model.chapters.any { it.id == id } }
                if (leftAt != null) startPosition = at.second as Int
                val first = if (startChapterId > 0) startChapterId else leftAt ?: model.chapters.firstOrNull()?.id ?: 0
                loadChapter(first, 0, false)
                if (m.chapterId > 0) readLog.onNext(ReadLog(m.chapterId, m.chapterName, m.chapterPosition, m.chapterId != first).also { lastReadLog = it })
            }, { error ->
                loading.onNext(false); catalogState.onNext(Resource(LoadState.Error(error))); errors.onNext(error)
                // Without the catalog (no network), a chapter that a download kept (the start one, else the one this phone left the book at, else the first kept) is still read.
                val books = RepositoryProvider.getBookRepository()
                disposables.add(left.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { at ->
                    val ids = books.getDownloadedChapterIds(bookId)
                    val kept = (if (startChapterId > 0) startChapterId else at.first.takeIf { it in ids } ?: ids.firstOrNull() ?: 0)
                        .takeIf { id -> books.dataSource.cache.getChapter(bookId, id)?.content != null }
                    if (startChapterId == 0 && kept == at.first) startPosition = at.second
                    if (current == null) if (kept != null) loadChapter(kept, 0, false) else pageState.onNext(LoadState.Error(error))
                })
            }))
    }

    /** Adds the book to the default library; [libraryFull] answers. */
    fun addToLibrary() {
        disposables.add(RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(bookId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ libraryFull.onNext(true); bookExtension.onNext(true) }, { error ->
                if ((error as? ResolvedErrorException)?.code == -3) libraryFull.onNext(false) else errors.onNext(error)
            }))
    }

    /** Puts the book back into the library, as the reader was opened asking for it. */
    fun resetExtension() = addToLibrary()

    /** Loads [chapterId] to be shown from [page] (-1 for its last page); [autoSubscribe] buys a locked one. */
    fun loadChapter(chapterId: Int, page: Int, autoSubscribe: Boolean) {
        val cached = cache[chapterId]
        val buy = autoSubscribe || autoUnlock
        if (cached != null && !autoSubscribe && !cached.locked) {
            current = cached
            loading.onNext(false)
            chapters.onNext(ChapterResult(0, cached, page))
            return
        }
        loading.onNext(true)
        disposables.add(fetch(chapterId, buy)
            // An auto-unlock refused (as when the balance can't pay for it) shows the chapter's unlock page.
            .onErrorResumeNext { if (!autoSubscribe && autoUnlock) fetch(chapterId, false) else Single.error(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ chapter ->
                loading.onNext(false)
                current = chapter
                chapters.onNext(ChapterResult(0, chapter, page))
            }, { loading.onNext(false); errors.onNext(it); if (current == null) pageState.onNext(LoadState.Error(it)) }))
    }

    /** Loads [chapterId] from page [page] (the callers give 0, its start). */
    fun loadChapter(page: Long, chapterId: Int, autoSubscribe: Boolean) = loadChapter(chapterId, page.toInt(), autoSubscribe)

    /** Loads the chapter shown anew from the server (as after a purchase elsewhere). */
    fun refresh() = reload(true)

    /** Loads a neighbour of the shown chapter ([direction] -1 previous, 1 next) ahead of the turn. */
    fun preloadChapter(chapterId: Int, direction: Int) {
        val cached = cache[chapterId]
        if (cached != null) {
            chapters.onNext(ChapterResult(direction, cached, if (direction < 0) -1 else 0))
            return
        }
        if (!pending.add(chapterId)) return
        disposables.add(fetch(chapterId, false)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { pending.remove(chapterId) }
            .subscribe({ chapters.onNext(ChapterResult(direction, it, if (direction < 0) -1 else 0)) }, { errors.onNext(it) }))
    }

    /** Unlocks the shown locked chapter with the reader's coins and vouchers, then shows it. */
    fun unlockChapter(chapterId: Int) {
        loadChapter(chapterId, 0, true)
    }

    /** Unlocks (subscribes to) the chapter being read. */
    fun subscribe() = unlockChapter(currentChapter().chapterId)

    /** The ids of up to [count] locked chapters from [chapterId] on, in catalog order. */
    fun lockedChaptersFrom(chapterId: Int, count: Int): List<Int> {
        val list = catalog.value ?: return emptyList()
        val start = list.indexOfFirst { it.id == chapterId }.coerceAtLeast(0)
        return list.drop(start).filter { it.lock != 0 && it.id !in subscribedIds }.take(count).map { it.id }
    }

    /** After chapters [ids] were unlocked: the catalog is read again and [chapterId] shown again. */
    fun onChaptersUnlocked(ids: List<Int>, chapterId: Int) {
        loading.onNext(true)
        disposables.add(api.getSimpleChapters(bookId, 0, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                ids.forEach { cache.remove(it) }
                // Of the chapters that were locked, those the new catalog gives open were bought.
                if (subscribedIds.addAll(ids.filter { id -> model.chapters.any { it.id == id && it.lock == 0 } })) subscribeIds.onNext(Unit)
                catalog.onNext(model.chapters)
                loadChapter(chapterId, 0, false)
            }, { loading.onNext(false); errors.onNext(it) }))
    }

    /** Reads the book's bookmarks of [userId] from [store] (table bookmark), newest first. */
    fun observeBookmarks(store: ChapterStore, userId: Int) {
        bookmarkStore = store
        bookmarkUserId = userId
        loadBookmarks()
    }

    private var bookmarkUserId = 0
    private var bookmarkLoad: io.reactivex.disposables.Disposable? = null

    /** The bookmarks as the drawer lists them, with their load state; [bookmarkData] is the last list read. */
    val bookmarkItems: BehaviorSubject<Resource<List<BookmarkItem>>> = BehaviorSubject.create()
    val bookmarkData: List<BookmarkItem>? get() = bookmarkItems.value?.data

    /** Reads the book's bookmarks (again), telling [bookmarkItems] of the load. */
    fun loadBookmarks() {
        val store = bookmarkStore ?: return
        bookmarkLoad?.let { disposables.remove(it) }
        bookmarkItems.onNext(Resource(LoadState.Loading))
        @Suppress("UNCHECKED_CAST")
        bookmarkLoad = store.observeChapters(bookId, bookmarkUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                val marks = list as List<Bookmark>
                (cache.values + listOfNotNull(current)).forEach { c -> c.bookmarks = marks.filter { it.chapterId == c.chapterId } }
                bookmarks.onNext(marks)
                bookmarkItems.onNext(Resource(if (marks.isEmpty()) LoadState.Empty else LoadState.Success, marks.map {
                    BookmarkItem(it.id, it.bookId, it.chapterId, it.chapterTitle ?: "", it.chapterPosition, it.markDesc ?: "", it.createTime)
                }))
            }, { bookmarkItems.onNext(Resource(LoadState.Error(it))) })
        disposables.add(bookmarkLoad!!)
    }

    /** The bookmark that falls on the text from [start] to [end] of [chapterId], if any. */
    fun bookmarkAt(chapterId: Int, start: Int, end: Int): Bookmark? =
        bookmarks.value?.firstOrNull { it.chapterId == chapterId && it.chapterPosition in start until end }

    /** Clears the library's "updated" mark of book [id]: the reader has opened it. */
    fun updateBook(id: Int) {
        RepositoryProvider.getBookRepository().dataSource.database.provider.db.syncDao().deleteByGroup(id)
    }

    /** The chapter last kept in the reading history. */
    private var recorded = 0

    /** The shown chapter changed by a page turn. */
    fun onChapterShown(chapter: ChapterPageItem) {
        // Not tied to the screen: a record in flight is kept when the reader closes.
        if (recorded != chapter.chapterId) RepositoryProvider.getBookRepository()
            .recordChapterRead(bookId, chapter.chapterId, chapter.title).onErrorComplete().subscribe()
        recorded = chapter.chapterId
        current = chapter
        if (!chapter.locked && chapter.chapterId !in readChapterIds) {
            readChapterIds.add(chapter.chapterId)
            cachedIds.onNext(readChapterIds.map { it.toString() }.toSet())
        }
        if (commentsChapter != chapter.chapterId && !chapter.locked) loadParagraphComments(chapter.chapterId)
    }

    /** The chapter whose paragraph comment counts were read last. */
    private var commentsChapter = 0

    /** Reads the comment counts of [chapterId]'s paragraphs; a failed read leaves them undrawn. */
    fun loadParagraphComments(chapterId: Int) {
        commentsChapter = chapterId
        disposables.add(api.getCommentParagraph(5, chapterId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ paragraphComments.onNext(Pair(chapterId, it)) }, {}))
    }

    /** A comment on [paragraph] of [chapterId] was added or deleted: the chapter's counts are read again. */
    @Suppress("UNUSED_PARAMETER")
    fun updateParagraphComments(chapterId: Int, paragraph: Int) = loadParagraphComments(chapterId)

    /** As [updateParagraphComments]; the dialog's [count] gives way to the server's. */
    @Suppress("UNUSED_PARAMETER")
    fun onParagraphCommentChanged(chapterId: Int, paragraph: Int, count: Int) = updateParagraphComments(chapterId, paragraph)

    private val requests = java.util.concurrent.atomic.AtomicInteger()
    private var balanceRequest = 0

    /** Keeps the balance of the latest request answered, not of an older one answered later. */
    @Synchronized
    private fun updateBalance(request: Int, coins: Int, premium: Int) {
        if (request < balanceRequest) return
        balanceRequest = request
        balance.onNext(Pair(coins, premium))
    }

    private fun fetch(chapterId: Int, autoSubscribe: Boolean): Single<ChapterPageItem> = Single.defer {
        val request = requests.incrementAndGet()
        // A chapter that a download kept is read from the book's chapter store, as the book
        // repository's chapter read (ChapterDetailCall) does; it tells no balance. The store is the
        // book's, for every account: a paid chapter is read from it only where this account's download recorded it.
        val books = RepositoryProvider.getBookRepository()
        val stored = if (autoSubscribe) null else books.dataSource.cache.getChapter(bookId, chapterId)
            ?.takeIf { it.content != null && it.lock != 1 && (it.price == 0 || chapterId in books.getDownloadedChapterIds(bookId)) }
        (if (stored != null) Single.just(stored) else api.getChapterDetail(bookId, chapterId, if (autoSubscribe) 1 else 0, 1))
            .map { m ->
                val title = m.title.ifEmpty { catalog.value?.firstOrNull { it.id == chapterId }?.title ?: "" }
                ChapterPageItem(bookId, m.chapterId, title, m.content ?: "",
                    m.prevChapterId.takeIf { it > 0 }, m.nextChapterId.takeIf { it > 0 }, m.lock != 0, m.price)
                    .also { if (stored == null) updateBalance(request, m.coins, m.premium) }
                    .also { c -> c.bookmarks = bookmarks.value.orEmpty().filter { it.chapterId == c.chapterId } }
                    .also { if (!it.locked) cache[it.chapterId] = it }
                    .also { c ->
                        if (!c.locked && catalog.value?.any { it.id == c.chapterId && (it.vip != 0 || it.lock != 0) } == true && subscribedIds.add(c.chapterId))
                            subscribeIds.onNext(Unit)
                    }
            }
    }.resolveError().subscribeOn(Schedulers.io())

    /** The chapter being read; none before the first is shown. */
    val readingChapter: ChapterPageItem? get() = current

    /** The text position of [readingChapter] shown when the reader's screen went, to show again when it is made anew. */
    var readingPosition = -1

    /** The text position of the chapter the book was left at, to show when the reader opens at it (none: -1). */
    var startPosition = -1

    /** The chapters read on this visit to the reader. */
    val readChapterIds: MutableList<Int> = ArrayList()

    /** Of the chapters read on this visit, those the catalog marks paid (VIP or locked). */
    fun paidChapterCount(): Int =
        readChapterIds.count { id -> catalog.value?.any { it.id == id && (it.vip != 0 || it.lock != 0) } == true }

    fun freeChapterCount(): Int = readChapterIds.size - paidChapterCount()

    /** Where the reader was opened from, for the visit's analytics (no opener names one yet). */
    var sourceFrom = ""

    /** Keeps [chapterId], at text [position] and catalog row [index] (-1: not known, the row kept stays), as the reader's progress in the book. */
    fun addHistoryChapter(chapterId: Int, title: String, position: Int, index: Int) {
        val books = RepositoryProvider.getBookRepository()
        // Not tied to the screen: the record is kept when the reader closes.
        books.recordChapterRead(bookId, chapterId, title).andThen(Completable.fromAction { synchronized(com.elritix.data.readProgressLock) {
            val progress = books.dataSource.database.provider.db.progressStore()
            progress.getProgress(books.dataSource.getUserId(), bookId)
                ?.let { progress.saveProgress(it.copy(chapterPosition = position, indexPosition = if (index >= 0) index else it.indexPosition)) }
        } }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
    }

    /** Whether the book is on the reader's shelf: the menu shows the add button only while it isn't. */
    val inLibrary: Boolean get() = bookExtension.value == true

    /** Leaving offers to add the book to the library while it isn't there. */
    val showAddToLibrary: Boolean get() = !inLibrary

    /** The book's details, once known. */
    val bookDetail: Book? get() = book

    /** Whether every chapter of the book is free. */
    fun isBookFree(): Boolean = catalog.value.orEmpty().all { it.price == 0 }

    /** The chapter last read, the one shown. */
    fun lastReadChapter(): ChapterPageItem? = currentChapter()

    /** Loads the chapter shown again, at [page]. */
    fun refreshChapter(page: Int, autoSubscribe: Boolean) = loadChapter(currentChapter().chapterId, page, autoSubscribe)

    override fun onCleared() {
        disposables.clear()
    }
}
