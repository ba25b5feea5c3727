/*
 * Serves book, chapter, history, subscription and reward data by combining the remote API, the
 * local database and the key-value cache, all reached through one CoreStore. Most network reads
 * are passed through or mapped into domain models, while several calls also write their results
 * locally, such as book rows, subscription records and cached chapters. Local rows are keyed by
 * the user id read from dataSource.getUserId() when each method is called, so the current user
 * decides which data is read or written. Heavier flows are built by helper callables and runnables
 * that receive this repository, and they usually run on the io scheduler.
 */
package com.elritix.data

import mapper.RowMappers
import com.elritix.common.transform.CompletableErrorResolver
import com.elritix.common.transform.SingleErrorResolver
import com.elritix.common.transform.RxStore
import com.elritix.data.database.UserDataClearRunnable
import com.elritix.data.network.model.BookSubscriptionModel
import com.elritix.data.network.model.ChapterDetailModel
import com.elritix.data.network.request.ChapterBatchModel
import com.elritix.data.network.request.HistoryCloudDelete
import com.elritix.data.network.request.HistoryCloudSave
import entity.BookExtensionEntity
import entity.HistoryRecord as BookRecordEntity
import entity.Subscribe as SubscriptionEntity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import json.JsonLists
import mapper.ModelMappers
import app.bookstore.model.BookFreeInfo
import model.BookRecord
import model.BookSubscription
import repository.BookRepository
import java.util.concurrent.TimeUnit
import androidx.activity.resolveError

class BookDataRepository(val dataSource: CoreStore) : BookRepository {

    /**
     * Thirty minutes in milliseconds, so 1,800,000.
     */
    val cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(30)

    /**
     * Uses getBook without an update check, so the extension lookup inside map runs after the book
     * is fetched on the io scheduler; the second value of the pair can be null when the user has
     * no extension row for the book.
     */
    override fun getBookAndExtension(id: Int) =
        getBook(id, false).map { book ->
            Pair(
                book,
                dataSource.database.provider.db.bookExtensionDao()
                    .getExtension(dataSource.getUserId(), id)
            )
        }

    override fun getBookBatchShelf(
        ids: IntArray,
        updateCheck: Boolean
    ): Single<List<Int>> {
        // Each fetched book is saved through RowMappers before the ids are emitted, so a
        // subscriber only sees the ids after the local save has finished; an exception from
        // saveBooks fails the whole Single.
        return dataSource.network.getBookBatch(ids)
                .doOnSuccess { list ->
                    dataSource.database.saveBooks(
                        list.map { RowMappers.toBookRow(it) },
                        updateCheck
                    )
                }
                .map { list -> list.map { it.id } }.subscribeOn(Schedulers.io())
    }

    override fun postBookScore(id: Int, score: Int) =
        dataSource.network.api.postScore(id, 0, score).map { it }

    override fun getBookRewardRanking(id: Int) =
        dataSource.network.api.getRewardRanking(id, 20).map { it.toFanRanksList() }

    override fun getReadLog(id: Int) =
        dataSource.network.api.getReadLog(id).resolveError().map { it }

    /**
     * Nothing is written until the caller subscribes; ReadRecordSaveRunnable then does the work on
     * the io scheduler.
     */
    override fun saveReadRecord(id: Int, position: Int, isMarkedUnfinished: Map<String, String>) =
        Completable.fromAction(ReadRecordSaveRunnable(this, id, position, isMarkedUnfinished))
            .subscribeOn(Schedulers.io())

    /**
     * SubscribedChaptersAction runs only after the network call succeeds; failures pass through
     * CompletableErrorResolver.
     */
    override fun subscribeChapters(
        ids: IntArray,
        id: Int
    ): Completable {
        // The batch request is built from positional arguments, so the book id comes first and the
        // chapter ids second.
        return dataSource.network.api.batchChapters(
            ChapterBatchModel(
                id, ids, true, 1
            )
        )
            .ignoreElement()
            .doOnComplete(SubscribedChaptersAction(this, id, ids))
            .compose(CompletableErrorResolver())
    }

    /**
     * getBook and loadBook differ only in the second BookFetchCallable argument, 0 here and 1 in
     * loadBook.
     */
    override fun getBook(id: Int, updateCheck: Boolean) =
        Single.fromCallable(BookFetchCallable(id, 0, this, updateCheck))
            .subscribeOn(Schedulers.io())

    override fun saveChapterRecord(userId: Int?, bookName: String, bookId: Int, chapterId: Int, wordCount: Int) {
        // Unlike the other writers, this subscribes itself, so the save starts at once on io and
        // the caller gets nothing to wait on or observe.
        Completable.fromAction(ChapterRecordSaver(this, bookId, chapterId, bookName, wordCount, userId))
            .subscribeOn(Schedulers.io()).subscribe()
    }

    override fun getBookRewardList(id: Int, page: Int) =
        dataSource.network.api.getRewardHistory(id, 1, 15, page).map { it }

    /**
     * The ArrayList is copied into an array for the request body, and the server's message string
     * is the only value emitted.
     */
    fun deleteCloudHistory(items: ArrayList<String>) = run {
        val delete = HistoryCloudDelete(items.toTypedArray())
        dataSource.network.api.deleteReadLogs(delete)
            .map { it.message }
    }

    /**
     * The supplier turns this book's downloaded ids into strings, for example 3 and 8 into "3" and
     * "8"; the store key is the same fixed value for every book id.
     */
    fun getCachedChapterIds(id: Int) =
        RxStore.createFlowable(cachedChapterIdsKey) { getDownloadedChapterIds(id).map { it.toString() } }

    /**
     * The same as getCatalogWithOptions with updateCheck fixed to false.
     */
    fun getCatalog(
        id: Int,
        page: Int,
        catalog: Boolean,
        pricing: Boolean
    ) = getCatalogWithOptions(id, page, catalog, false, pricing)

    /**
     * Single.defer builds a fresh ChapterDetailCall for each subscription; the trailing 0
     * separates this catalog request from getChapters, which passes 1.
     */
    fun getCatalogWithOptions(
        id: Int,
        page: Int,
        catalog: Boolean,
        updateCheck: Boolean,
        pricing: Boolean
    ) = Single.defer(ChapterDetailCall(this, id, page, catalog, false, pricing, updateCheck, 0))
        .subscribeOn(Schedulers.io())
        .compose(SingleErrorResolver())

    /**
     * The key combines user and book, for example user 7 and book 42 give
     * "download_chapters:7_42", the same key that saveDownloadedChapterIds writes.
     */
    fun getDownloadedChapterIds(id: Int): List<Int> {
        val cache = dataSource.cache
        val userId = dataSource.getUserId()
        val jsonString = cache.getString(
            "download_chapters:${userId}_$id",
            ""
        )

        // A blank stored value returns an empty list without parsing, and a null result from the
        // JSON parse falls back to an empty list as well.
        if (jsonString.isBlank()) return emptyList()

        return JsonLists.fromJsonList(cache.client.moshi(), Int::class.javaObjectType, jsonString)
            ?.map { it }
            ?: emptyList()
    }

    /**
     * The user id is captured once, when this is called, so later emissions stay tied to that user
     * even if the current user changes.
     */
    fun getHistoryBook(id: Int) = run {
        val userId = dataSource.getUserId()

        dataSource.database.provider.db.bookQueries()
            .observeBookPage(userId, id)
            .map { it }
    }

    /**
     * Keeps only the first record of each bookId, in the order getList returns them; records for
     * books 5, 9 and 5 become two entries, for 5 and 9. A null record id becomes 0L.
     */
    fun getBookRecords(): ArrayList<BookRecord> {
        val userId = dataSource.getUserId()
        val items = dataSource.database.provider.db.listStore()
            .getList(userId)

        val seen = HashSet<Int>()
        return items
            .filter { seen.add(it.bookId) }
            .map {
                BookRecord(
                    it.id ?: 0L,
                    it.bookId,
                    it.chapterId,
                    it.readTime
                )
            }
            .toCollection(ArrayList())
    }

    fun getListChapterDownload(id: Int, page: Int?) =
        dataSource.network.api.getDownloadBatchList(id, page).map { it }

    fun getReserveChapter(id: Int) =
        dataSource.network.api.getUserFreeChapters(id).resolveError().map { it }

    /**
     * loadSettings runs synchronously on the calling thread before the request is built.
     */
    fun getSimilarHotUnreadBook(id: Int, page: Int) =
        dataSource.network.let { network ->
            dataSource.cache.loadSettings()
            network.api.getSimilarHotUnread(id, page).resolveError()
                .map { it }
        }

    /**
     * After a successful report, the slice for this chapter is deleted both under book id 0 and
     * under this book's id.
     */
    fun reportReadingTime(id: Int, chapterId: Int, isMarkedUnfinished: Boolean) =
        Single.defer(BookPageCallable(id, chapterId, this, isMarkedUnfinished))
            .subscribeOn(Schedulers.io())
            .compose(SingleErrorResolver())
            .doOnSuccess { dataSource.database.provider.db.sliceStore().run { deleteSlice(0, chapterId); deleteSlice(id, chapterId) } }
            .map { it }

    /**
     * As in getHistoryBook, the user id is fixed when the stream is created.
     */
    fun rxDownloadBookInfo(id: Int) = run {
        val userId = dataSource.getUserId()

        dataSource.database.provider.db.readingStore()
            .observeProgress(id, userId)
            .map { it }
    }

    fun rxDownloadList() = run {
        val userId = dataSource.getUserId()
        dataSource.database.provider.db.readingStore()
            .observeSessions(userId)
            .map { it }
    }

    /**
     * The list is sent as an array inside HistoryCloudSave, and the response is emitted unchanged.
     */
    fun saveCloudHistory(items: ArrayList<String>) = run {
        items.toString()
        dataSource.network.api.saveReadLogs(HistoryCloudSave(items.toTypedArray()))
            .doOnSuccess { items.toString() }
            .map { it }
    }

    /**
     * An empty list stores an empty JSON list, which deleteDownload uses to clear a book's
     * downloaded ids.
     */
    fun saveDownloadedChapterIds(id: Int, chapters: List<Int>) {
        val userId = dataSource.getUserId()
        dataSource.cache.run {
            putString(
                "download_chapters:${userId}_$id",
                JsonLists.toJsonList(
                    client.moshi(),
                    Int::class.javaObjectType,
                    chapters.map { it }
                )
            )
        }
    }

    /**
     * UserDataClearRunnable gets this database wrapper and the current user id and runs inside the
     * database's runInTransaction.
     */
    fun clearUserData() {
        dataSource.database.run {
            provider.db.runInTransaction(
                UserDataClearRunnable(this, dataSource.getUserId())
            )
        }
    }

    /**
     * Key passed to RxStore by getCachedChapterIds; it is read only at call time, so declaring it
     * after that method is harmless.
     */
    private val cachedChapterIdsKey = "cached_chapter_ids"

    /**
     * Forwards the arguments with the current user id inserted as the second parameter of
     * database.saveReadProgress.
     */
    fun saveReadProgress(id: Int, page: Int, list: Int, records: Int) {
        dataSource.run {
            database.saveReadProgress(
                id,
                getUserId(),
                page,
                list,
                records
            )
        }
    }

    /**
     * Sends one "bookId,chapterId" entry, for example book 12 and chapter 340 become "12,340".
     * Unlike subscribeChapters, the completion action is attached after CompletableErrorResolver.
     */
    override fun postChapterRead(id: Int, chapterId: Int) =
        dataSource.network.api.saveReadLogs(HistoryCloudSave(arrayOf("$id,$chapterId")))
            .ignoreElement()
            .compose(CompletableErrorResolver())
            .doOnComplete(RepositoryTaskRunnable(this, 1))

    override fun getLasePageBookInfo(id: Int) =
        dataSource.network.getLastPageBookInfo(id).subscribeOn(Schedulers.io())
            .map { it }

    /**
     * Runs synchronously on the caller's thread and removes every list row of the current user.
     */
    override fun clearBookRecords() {
        val userId = dataSource.getUserId()
        dataSource.database.provider.db.listStore().deleteAllFor(userId)
    }

    /**
     * The API takes page, id and size in that order, which differs from this method's parameter
     * order.
     */
    override fun pullCloudHistory(id: Int, page: String, size: String) =
        dataSource.network.api.pullReadLog(page, id, size).resolveError()
            .map { it }

    override fun searchBookScore(id: Int) =
        dataSource.network.api.getUserScore(id).map { it }

    override fun rewardTopThree(id: Int) =
        dataSource.network.api.getRewardTopThree(id).map { it }

    override fun getDedicatedCouponPrize(id: Int, score: Int) =
        dataSource.network.api.getLastPagePremiumPrize(id, score).resolveError().map { it }

    /**
     * Writes a record with a null id and -1 in its last two fields, then deletes the user's
     * extension row for the book; both steps run on the caller's thread.
     */
    override fun resetBookRecord(id: Int) {
        val userId = dataSource.getUserId()

        dataSource.database.provider.db.apply {
            listStore().saveList(BookRecordEntity(null, userId, id, -1, -1))
            bookExtensionDao().delete(userId, id)
        }
    }

    override fun getBookFreeInfo(id: Int): Single<BookFreeInfo> {
        return dataSource.network.api.getBookFreeInfo(id)
                .map { ModelMappers.toBookFreeInfo(it) }.subscribeOn(Schedulers.io())
    }

    override fun clearBookCache(id: Int) {
        dataSource.cache.run {
            client.bookStore(id).clearAll()
            client.chapterStore(id).clearAll()
        }
    }

    override fun getReportInfo(id: Int) =
        dataSource.network.api.getTortBookInfo(id)
            .map { it }

    /**
     * The parameters are passed to ChapterDetailCall in a different order from their declaration,
     * and the trailing 1 marks a chapter request rather than a catalog request.
     */
    override fun getChapters(
        id: Int,
        chapterId: Int,
        includeBody: Boolean,
        saveProgress: Boolean,
        addToHistory: Boolean,
        isMarkedUnfinished: Boolean
    ) = Single.defer(
        ChapterDetailCall(this, id, chapterId, saveProgress, includeBody, isMarkedUnfinished, addToHistory, 1)
    )
        .subscribeOn(Schedulers.io())
        .compose(SingleErrorResolver())

    /**
     * Flowable.defer creates a new RxSubscribeIdsCall for each subscriber.
     */
    override fun getBookStatus(id: Int) =
        Flowable.defer(
            RxSubscribeIdsCall(
                this, id
            )
        )
            .subscribeOn(Schedulers.io())

    /**
     * Updates the existing extension row if there is one; otherwise it inserts a new row holding
     * only the book, the user and the flag.
     */
    override fun setIgnoreUnfinishedCheck(id: Int, isMarkedUnfinished: Boolean) {
        val userId = dataSource.getUserId()

        dataSource.database.provider.db.bookExtensionDao().let {
            if (it.getExtension(userId, id) != null) {
                it.updateIgnoreUnfinishedCheck(userId, id, isMarkedUnfinished)
            } else {
                it.insert(
                    BookExtensionEntity(
                        bookId = id,
                        isIgnoreUnfinishedCheck = isMarkedUnfinished,
                        userId = userId
                    )
                )
            }
        }
    }

    override fun getBookHistorys() = run {
        val userId = dataSource.getUserId()
        dataSource.database.provider.db.bookQueries()
            .observeBook(userId)
            .map { it }
    }

    /**
     * Stores one subscription entity with its last flag false, while the whole-book path in
     * getSubscriptionChapterIds uses 0 and true.
     */
    override fun saveSubscribedChapter(id: Int, value: Int) {
        val userId = dataSource.getUserId()

        dataSource.database.provider.db.recordStore()
            .saveRecords(arrayListOf(SubscriptionEntity(id, value, userId, false)))
    }

    override fun isNewBook2(id: Int) =
        dataSource.network.api.getBookExtension(id).map { it }

    override fun getBatchSubscribeInfo(ids: IntArray, id: Int) =
        dataSource.network.api.getBatchSubscribeTips(ChapterBatchModel(id, ids))
                .map { it }.subscribeOn(Schedulers.io())

    override fun getChapterStates(id: Int, page: Int): Single<Map<String, Int>> {
        return Single.fromCallable(ChapterStatesCallable(this, id, page))
            .subscribeOn(Schedulers.io())
            .compose(SingleErrorResolver())
    }

    /**
     * Clears the cached downloaded-id list first, then removes the reading session row for this
     * book and user.
     */
    override fun deleteDownload(id: Int) {
        saveDownloadedChapterIds(id, emptyList())
        val userId = dataSource.getUserId()
        dataSource.database.provider.db.apply {
            readingStore().deleteSession(id, userId)
        }
    }

    /**
     * Requests only chapter 1 through the three-argument ChapterBatchModel; ChapterReadRunnable
     * runs only if that request completes, and before the error resolver.
     */
    override fun subscribeFirstChapter(id: Int): Completable {
        return dataSource.network.api
            .batchChapters(ChapterBatchModel(id, intArrayOf(1), true))
            .ignoreElement()
            .doOnComplete(ChapterReadRunnable(this, id))
            .compose(CompletableErrorResolver())
    }

    override fun getDedicatedCouponInfo(id: Int) =
        dataSource.network.getDedicatedCouponInfo(id)
            .map { it }

    /**
     * Goes through progressStore().updateCount instead of a delete call.
     */
    override fun deleteReadRecord(id: Int) {
        val userId = dataSource.getUserId()

        dataSource.database.provider.db.progressStore().updateCount(userId, id)
    }

    override fun loadBook(id: Int, updateCheck: Boolean) =
        Single.fromCallable(BookFetchCallable(id, 1, this, updateCheck))
            .subscribeOn(Schedulers.io())

    /**
     * Lazy: BookDataClearAction runs on io only once the caller subscribes.
     */
    override fun clearBookData(id: Int) =
        Completable.fromAction(BookDataClearAction(this, id))
            .subscribeOn(Schedulers.io())

    override fun getSubscriptionChapterIds(id: Int): Single<BookSubscription> {
        // A user id of 0 or less skips the network and returns the mapping of a default
        // BookSubscriptionModel.
        if (dataSource.getUserId() <= 0) {
            return Single.just(ModelMappers.toBookSubscription(BookSubscriptionModel()))
        }

        return dataSource.network.api.getOrderedChapters(id, true).resolveError()
            .doOnSuccess { entity ->
                if (entity.wholeSubscription) {
                    dataSource.database.run {
                        val userId = dataSource.getUserId()
                        val dao = provider.db.recordStore()

                        dao.deleteRecord(userId, id)
                        dao.saveRecords(arrayListOf(SubscriptionEntity(id, 0, userId, true)))
                    }
                } else {
                    dataSource.run { database.saveSubscriptionChapters(getUserId(), id, entity.chapterIds) }
                }
            }
            .map { ModelMappers.toBookSubscription(it) }
    }

    /**
     * A chapter fetched from the network is kept in the book's chapter store once it is open, so
     * the next read is served from the cache.
     */
    fun handleChapterLoaded(chapter: ChapterDetailModel, bookId: Int, showDialog: Boolean) {
        // Only chapters whose lock is not 1 and that have content are cached, and the copy takes
        // the caller's bookId, so the cached entry belongs to that book whatever id the model
        // held.
        if (chapter.lock != 1 && chapter.content != null) dataSource.cache.putChapter(chapter.copy(bookId = bookId))
    }
}
