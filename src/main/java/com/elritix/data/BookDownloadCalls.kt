package com.elritix.data

import com.elritix.data.network.model.ChapterDetailModel
import com.elritix.data.network.model.SimpleChapterModel
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import model.BookSubscription

/** The download workers' calls on the book repository. */

/** The book's catalog from the server, in reading order; [spreadShield] asks for shielded chapters too. */
fun BookDataRepository.getBookRemote(bookId: Int, spreadShield: Boolean): Single<List<SimpleChapterModel>> =
    dataSource.network.api.getSimpleChapters(bookId, 0, spreadShield)
        .map { it.chapters }
        .subscribeOn(Schedulers.io())

/** The chapters the user owns in the book, kept locally as it is fetched. */
fun BookDataRepository.getBookSubscription(bookId: Int): Single<BookSubscription> = getSubscriptionChapterIds(bookId)

val BookSubscription.isAll: Boolean get() = wholeSubscribed

val BookSubscription.ids: List<Int> get() = chapterIds

/**
 * A chapter's text without buying it, kept in the book's chapter store; a kept chapter is served
 * from there unless [ignoreCache] is set.
 */
fun BookDataRepository.getChapter(mangaId: Int, chapterId: Int, ignoreCache: Boolean): Single<ChapterDetailModel> {
    val kept = dataSource.cache.getChapter(mangaId, chapterId)
    if (!ignoreCache && kept?.content != null) return Single.just(kept)
    return dataSource.network.getChapterDetail(mangaId, chapterId, false, false)
        .doOnSuccess { handleChapterLoaded(it, mangaId, false) }
        .subscribeOn(Schedulers.io())
}

fun BookDataRepository.fetchChaptersWithFlags(bookId: Int, chapterId: Int, ignoreCache: Boolean) =
    getChapter(bookId, chapterId, ignoreCache)

/** Drops the user's download rows that hold no chapter yet, as a download cancelled at once leaves them. */
fun BookDataRepository.clearLocalBooks() {
    val userId = dataSource.getUserId()
    val downloads = dataSource.database.provider.db.readingStore()
    downloads.getSessions(userId).filter { it.downloadedChapterNum == 0 }.forEach { downloads.deleteSession(it.bookId, userId) }
}
