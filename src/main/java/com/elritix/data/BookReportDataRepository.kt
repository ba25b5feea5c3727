/*
 * Sends book reports, comment reports, chapter reports and user blocks to the network API. Each
 * reply is mapped to a domain result, and the work is subscribed on the IO scheduler. A chapter
 * report whose reply status code is 1 also adds that chapter to the book's blocked-chapter list in
 * the store cache. It then invalidates the "book_shield_list" key in RxStore.
 */
package com.elritix.data

import com.elritix.common.transform.RxStore
import mapper.toChapterResult
import app.bookstore.model.ApiWrapper
import app.bookstore.model.ChapterResult
import repository.BookReportRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class BookReportDataRepository(private val store: CoreStore) : BookReportRepository {

    override fun reportBook(bookId: Int, type: String): Single<ApiWrapper> {
        return store.network.api.reportBookContent(bookId, 0, type).map(ReportBookResultMapper).subscribeOn(Schedulers.io())
    }

    override fun reportComment(commentId: Int, type: Int): Single<ChapterResult> {
        return store.network.api.submitCommentComplaint(commentId, type).map(ReportCommentResultMapper).subscribeOn(Schedulers.io())
    }

    override fun blockUser(blockUserId: String): Single<ApiWrapper> {
        return store.network.api.blockUser(blockUserId).map(BlockUserResultMapper).subscribeOn(Schedulers.io())
    }

    fun reportChapter(bookId: Int, chapterId: Int, reason: Int): Single<ChapterResult> {
        return store.network.api.submitComplaint(bookId, chapterId, reason)
            .map {
                // A successful report adds the chapter to the book's shielded list
                if (it.status.code == 1) {
                    // The cache update and invalidation run only on success, and the mapped result
                    // is returned either way.
                    val value = store.cache.getBlockedChapters(bookId)
                    if (value.isNullOrEmpty()) {
                        // With a missing or empty entry, a one-item list is stored: reporting
                        // chapter 7 of book 3 stores [7].
                        store.cache.putBlockedChapters(bookId, arrayOf(chapterId).asList())
                    } else {
                        // A new mutable copy is built before appending, so the cached list is
                        // never changed in place. A chapter that is already present is appended
                        // again.
                        val list = mutableListOf<Int>()
                        list.addAll(value)
                        list.add(chapterId)
                        store.cache.putBlockedChapters(bookId, list)
                    }
                    RxStore.invalidate("book_shield_list")
                }
                it.toChapterResult()
            }.subscribeOn(Schedulers.io())
    }
}
