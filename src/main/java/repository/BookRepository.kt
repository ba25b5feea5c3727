/*
 * Declares the book calls as RxJava types. Single gives one reply, Completable marks calls that
 * only succeed or fail, and Flowable gives streams that can emit more than once. The calls
 * declared with no return type give the caller nothing to wait on.
 */
package repository

import app.bookstore.model.BookFreeInfo
import com.elritix.common.network.model.MessageModel
import com.elritix.common.network.model.PaginationModel
import com.elritix.data.network.model.BatchSubscribeInfoModel
import com.elritix.data.network.model.BookRewardModel
import com.elritix.data.network.model.CheckNewBookModel
import com.elritix.data.network.model.DedicatedCouponInfoModel
import com.elritix.data.network.model.LastPageBookInfoModel
import com.elritix.data.network.model.ReadLogItemModel
import com.elritix.data.network.model.ReadLogModel
import com.elritix.data.network.model.RewardTopThreeModel
import com.elritix.data.network.model.ScoreModel
import com.elritix.data.network.model.TortBookInfoModel
import entity.BookEntity
import entity.BookExtensionEntity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import model.BookSubscription

/**
 * A book's metadata, chapters, purchases, reading records and rewards, as the screens ask for them.
 */
interface BookRepository {
    /**
     * The extension half of the pair is nullable, so callers must handle a book with no extension
     * entity.
     */
    fun getBookAndExtension(id: Int): Single<Pair<BookEntity, BookExtensionEntity?>>
    /**
     * Three calls take the same updateCheck flag: this one, getBook and loadBook.
     */
    fun getBookBatchShelf(ids: IntArray, updateCheck: Boolean): Single<List<Int>>
    fun postBookScore(id: Int, score: Int): Single<MessageModel>
    fun getBookRewardRanking(id: Int): Single<app.bookstore.model.FanRanksList>
    fun getReadLog(id: Int): Single<ReadLogModel>
    /**
     * Here isMarkedUnfinished is a map of strings, unlike the Boolean of the same name in
     * getChapters and setIgnoreUnfinishedCheck.
     */
    fun saveReadRecord(id: Int, position: Int, isMarkedUnfinished: Map<String, String>): Completable
    fun subscribeChapters(ids: IntArray, id: Int): Completable
    fun getBook(id: Int, updateCheck: Boolean): Single<BookEntity>
    fun saveChapterRecord(userId: Int?, bookName: String, bookId: Int, chapterId: Int, wordCount: Int)
    fun getBookRewardList(id: Int, page: Int): Single<List<BookRewardModel>>
    fun postChapterRead(id: Int, chapterId: Int): Completable
    fun getLasePageBookInfo(id: Int): Single<LastPageBookInfoModel>
    fun clearBookRecords()
    /**
     * The page and size are passed as strings, and the reply is a PaginationModel of read-log
     * items.
     */
    fun pullCloudHistory(id: Int, page: String, size: String): Single<PaginationModel<ReadLogItemModel>>
    fun searchBookScore(id: Int): Single<ScoreModel>
    fun rewardTopThree(id: Int): Single<RewardTopThreeModel>
    fun getDedicatedCouponPrize(id: Int, score: Int): Single<MessageModel>
    fun resetBookRecord(id: Int)
    fun getBookFreeInfo(id: Int): Single<BookFreeInfo>
    fun clearBookCache(id: Int)
    fun getReportInfo(id: Int): Single<List<TortBookInfoModel>>
    /**
     * The reply is typed Single<out Any?>, so callers must cast the emitted value to the type they
     * expect, and it may be null.
     */
    fun getChapters(
        id: Int,
        chapterId: Int,
        includeBody: Boolean,
        saveProgress: Boolean,
        addToHistory: Boolean,
        isMarkedUnfinished: Boolean
    ): Single<out Any?>
    /**
     * As a Flowable, it can emit a new list after the first one.
     */
    fun getBookStatus(id: Int): Flowable<List<Int>>
    fun setIgnoreUnfinishedCheck(id: Int, isMarkedUnfinished: Boolean)
    fun getBookHistorys(): Flowable<Any>
    fun saveSubscribedChapter(id: Int, value: Int)
    fun isNewBook2(id: Int): Single<CheckNewBookModel>
    fun getBatchSubscribeInfo(ids: IntArray, id: Int): Single<BatchSubscribeInfoModel>
    fun getChapterStates(id: Int, page: Int): Single<Map<String, Int>>
    fun deleteDownload(id: Int)
    fun subscribeFirstChapter(id: Int): Completable
    fun getDedicatedCouponInfo(id: Int): Single<DedicatedCouponInfoModel>
    fun deleteReadRecord(id: Int)
    fun loadBook(id: Int, updateCheck: Boolean): Single<BookEntity>
    /**
     * This is the only clearing call here that returns a Completable to wait on. clearBookCache,
     * deleteDownload, deleteReadRecord and clearBookRecords return nothing.
     */
    fun clearBookData(id: Int): Completable
    fun getSubscriptionChapterIds(id: Int): Single<BookSubscription>
}
