package app.framework.common.ui.reader

import app.bookstore.model.CatalogItem
import app.bookstore.model.SubscribeInfo
import app.framework.common.injection.RepositoryProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import model.BookSubscription
import repository.BookRepository

/** The chapters of [bookId] the reader owns, or the whole book (kept in the database, so off the main thread). */
fun BookRepository.getBookSubscription(bookId: Int): Single<BookSubscription> =
    getSubscriptionChapterIds(bookId).subscribeOn(Schedulers.io())

/** The catalog of [bookId] as the server has it now. */
@Suppress("UNUSED_PARAMETER")
fun BookRepository.getBookRemote(bookId: Int, refresh: Boolean): Single<List<CatalogItem>> =
    RepositoryProvider.store.network.api.getSimpleChapters(bookId, 0, null)
        .map { model -> model.chapters.map { CatalogItem(it.id, it.title, it.vip, it.price) } }
        .subscribeOn(Schedulers.io())

/** What unlocking [ids] of [bookId] costs. */
fun BookRepository.batchSubscribe(ids: List<Int>, bookId: Int): Single<SubscribeInfo> =
    getBatchSubscribeInfo(ids.toIntArray(), bookId)
        .map { SubscribeInfo(it.chapterNum, it.price, it.totalPrice, it.discountText, it.dedicatedNum) }

/** Unlocks the first [count] chapters still locked; [SubscribeViewModel.idsSubject] tells which, [SubscribeViewModel.pairSubject] why not. */
fun SubscribeViewModel.subscribeChapters(count: Int) {
    val ids = (availableIds.value ?: emptyList()).take(count).toIntArray()
    disposables.add(repository.subscribeChapters(ids, bookId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ idsSubject.onNext(ids) }, { SubscribeChaptersDisposable(this)(it) }))
}

/** The count of chapters to quote, as the bulk unlock's buttons push it. */
val SubscribeViewModel.subscribeCount get() = observerCountSubject
