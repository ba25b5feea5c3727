/*
 * Reads and changes the current user's bookshelf. It combines database queries keyed by
 * store.getUserId() with network calls for grade books, dislikes and cloud sync. The observe
 * methods return Flowables mapped by helper mappers. The fetch, add, pull and push methods build
 * Single chains from helper steps that run only when subscribed. The write methods run their SQL
 * synchronously on the caller's thread, inside a transaction. Every user-scoped query uses
 * getUserId, which is 0 when no user is set.
 */
package com.elritix.data

import com.elritix.common.transform.SingleErrorResolver
import com.elritix.data.database.BookShelfUpdateTask
import com.elritix.data.network.model.ShelfGradeBookModel
import group.deny.app.data.worker.WorkScheduler
import io.reactivex.internal.operators.flowable.FlowableMap
import io.reactivex.internal.operators.maybe.MaybeFlatMapSingle
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleSubscribeOn
import io.reactivex.internal.operators.single.SingleDefer
import mapper.DataMappers
import java.util.concurrent.TimeUnit
import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import androidx.activity.resolveError

class BookShelfRepository(
    val store: CoreStore
) : repository.BookshelfRepository {
    /**
     * Thirty minutes is 1,800,000 milliseconds.
     */
    val cacheExpireMillis = TimeUnit.MINUTES.toMillis(30)

    fun countBookShelf(bookId: Int): Flowable<Int> {
        // The record is looked up by both the book id and the current user id.
        val source = store.database.provider.db.settingsStore().observeSettingRecord(bookId, store.getUserId()) as Flowable<Int>
        return source
    }

    fun getBookShelf(): FlowableMap<*, *> {
        val database = store.database
        val userId = store.getUserId()
        val source = database.provider.db.itemQueries().observeItem(userId)
        val function = GetBookShelfMapper
        return FlowableMap(source, function)
    }

    fun getBookShelfAll(): Flowable<List<app.bookstore.model.BookInfo>> {
        val database = store.database
        val userId = store.getUserId()
        val source = database.provider.db.itemQueries().observeItemList(userId)
        val function = GetBookShelfAllMapper
        return FlowableMap(source, function)
    }

    fun getFavoriteBookShelf(bookId: Int): FlowableMap<*, *> {
        val database = store.database
        val userId = store.getUserId()
        // The query is scoped to the user and to the given book id.
        val source = database.provider.db.itemQueries().observeItemRange(userId, bookId)
        val function = GetFavoriteBookShelfMapper
        return FlowableMap(source, function)
    }

    fun fetchBookShelf(bookId: Int, refresh: Boolean): SingleSubscribeOn<*> {
        // The loader gets this repository, so it can reach store. The refresh flag is passed on as
        // given.
        val loader = BookShelfGetBookCall(this, bookId, refresh)
        // SingleDefer builds the load only at subscription, and SingleSubscribeOn moves that work
        // onto the io scheduler, off the caller's thread.
        return SingleSubscribeOn(SingleDefer(loader), Schedulers.io())
    }

    fun getShelfGradeBook(): Single<List<model.ShelfGradeBook>> {
        val network = store.network
        val storedId = store.cache.getStoredId()
        // The section id from the cache picks the grade books. The reply is keyed by string, and
        // GetShelfGradeBookMapper turns it into the returned list.
        val source: Single<Map<String, List<ShelfGradeBookModel>>> = network.api.getShelfGradeBooks(store.cache.getSectionId())
        val single = source.resolveError()
        val function = GetShelfGradeBookMapper
        return SingleMap(single, function) as Single<List<model.ShelfGradeBook>>
    }

    fun markUnlikeRecommendBook(bookId: Int): SingleMap<*, *> {
        val network = store.network
        val storedId = store.cache.getStoredId()
        // Unlike getShelfGradeBook, this reply is not passed through resolveError, so its errors
        // reach the subscriber as they are.
        val source = network.api.dislikeBookshelfGrade(bookId, store.cache.getSectionId())
        val function = MarkUnlikeRecommendBookMapper
        return SingleMap(source, function)
    }

    fun updateBookShelf(uid: String?, bookIds: Set<Int>, isAdd: Boolean) {
        val database = store.database
        val userId = store.getUserId()
        // The task gets the database, the user, the isAdd flag, uid and every id, and runs them
        // all as one transaction.
        database.provider.db.runInTransaction(BookShelfUpdateTask(database, userId, isAdd, uid, bookIds))
    }

    fun addToDefaultLibrary(bookId: Int): SingleFlatMapCompletable<*> {
        // The chain runs in order: load the book without refresh, run the full check, save on
        // success, then push. An error at any step skips every step after it.
        val source = fetchBookShelf(bookId, false)
        val add = AddToDefaultLibraryFullCheck(this)
        // AddToDefaultLibraryFullCheck maps the loaded value to a further Single.
        val flatMap = SingleFlatMap(source, add)
        val afterAdd = AddToDefaultLibrarySave(this)
        // The save step runs only as a success side effect, and it does not change the value
        // passed on.
        val single = SingleDoOnSuccess(flatMap, afterAdd)
        val complete = AddToDefaultLibraryPush(this, bookId)
        // The push step turns the final value into the Completable that the caller waits on.
        return SingleFlatMapCompletable(single, complete)
    }

    fun pullCloudBookShelfAll(lastUpdateAt: Int, uid: String?): SingleFlatMapCompletable<*> {
        // A null uid is sent as an empty string, here and in the mapper below.
        val all = store.network.api.pullBookshelf(lastUpdateAt, uid.orEmpty())
        val function = PullCloudBookShelfAllParser(this)
        val map = SingleMap(all, function)
        // subscribeOn places the request and the parse on the io scheduler.
        val single = map.subscribeOn(Schedulers.io())
        val apply = PullCloudBookShelfAllMapper(this, uid.orEmpty())
        return SingleFlatMapCompletable(single, apply)
    }

    fun pushCloudBookShelfAll(uid: String?): SingleFlatMapCompletable<*> {
        // The migration flag is stored per user id under this key and defaults to false. It is
        // read now, when the chain is built, not at subscription.
        val migrated = store.cache.getBoolean("uer_is_migration:${store.getUserId()}", false)
        val userId = store.getUserId()
        // Each op pair gives a position first, which is used as a maximum after success, and a
        // value second, which is sent.
        val ops = store.database.shelfOps(userId)
        // Single.just takes a value that is already computed. So the settings read and toSyncPair
        // run right away on the caller's thread.
        val source = Single.just(DataMappers.toSyncPair(store.database.provider.db.settingsStore().getSettings(userId), ops.map { it.second }))
        val filter = PushResponseFilter
        // If PushResponseFilter rejects the pair, the Maybe is empty. RxJava's MaybeFlatMapSingle
        // then signals NoSuchElementException instead of uploading.
        val maybe = MaybeFilterSingle(source, filter)
        // The upload step gets the migration flag read above and the uid, with null turned into an
        // empty string.
        val upload = PushCloudRequest(this, migrated, uid.orEmpty())
        val response: Single<*> = MaybeFlatMapSingle(maybe, upload)
        // Errors pass through SingleErrorResolver before the completing step sees them.
        val single = response.compose(SingleErrorResolver())
            // The server holds the changes sent: their records go.
            .doOnSuccess { ops.maxOfOrNull { op -> op.first }?.let { last -> store.database.provider.db.imageStore().cacheImage(last, userId) } }
        // PushCloudSave turns the processed reply into the returned Completable.
        val complete = PushCloudSave(this)
        return SingleFlatMapCompletable(single, complete)
    }

    /**
     * Stores a dragged shelf item's new place: its order and top flag, found by tId in the
     * user's folder (the top level is the folder ""). Added for LibraryMoveTask.
     */
    fun updateSort(tid: String, top: Boolean, sort: Float, folderName: String) {
        // The row is matched on user, tId and folder together. If none matches, nothing changes.
        val db = store.database.provider.db
        val userId = store.getUserId()
        db.runInTransaction {
            // The boolean top flag is stored as 1 or 0.
            db.openHelper.writableDatabase.execSQL(
                "update book_shelf set `order`=?, top=? where userId=? and tId=? and folderName=?",
                arrayOf<Any>(sort, if (top) 1 else 0, userId, tid, folderName)
            )
        }
    }

    /**
     * Moves the user's books into the folder folderName ("" moves them out of their folders),
     * each placed above the books already there; with notify the shelf then goes up to the cloud
     * (BookshelfPushWorker). Added for LibraryFolderMoveTask.
     */
    fun moveToFolder(folderName: String, bookIds: Set<Int>, notify: Boolean) {
        val db = store.database.provider.db
        val userId = store.getUserId()
        db.runInTransaction {
            // New orders start from a stored float for the user. For example, a start of 4.0 with
            // ids {7, 9} gives 5.0 and 6.0, in the set's iteration order.
            var order = db.settingsStore().getSettingFloat(userId)
            bookIds.forEach { bookId ->
                order += 1f
                // On a constraint conflict, "or replace" removes the clashing row and writes this
                // one.
                db.openHelper.writableDatabase.execSQL(
                    "update or replace book_shelf set folderName=?, `order`=? where userId=? and bookId=?",
                    arrayOf<Any>(folderName, order, userId, bookId)
                )
            }
        }
        // The push is queued only after runInTransaction returns, so a failed transaction never
        // reaches it.
        if (notify) WorkScheduler.enqueueBookshelfPush()
    }

    /** The premium log from [offset], 15 grants a page. */
    override fun fetchPremiumList(offset: Int): Single<List<app.bookstore.model.PremiumData>> =
        store.network.api.getPremiumList(offset, 15).resolveError()
            .map { list ->
                list.map {
                    // The arguments are positional, so their order must match the PremiumData
                    // constructor.
                    app.bookstore.model.PremiumData(
                        it.id, it.title, it.reason, it.premium, it.remaining, it.status,
                        it.createTime, it.expiryTime, it.btnText, it.url, it.label
                    )
                }
            }
}
