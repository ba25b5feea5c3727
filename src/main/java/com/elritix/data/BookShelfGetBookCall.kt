/*
 * Decides whether to serve a shelf book from the local database or fetch it from the API, and
 * returns it as a Single of the domain Book. The local row is read first and used both as the
 * cache hit and as the fallback when the network call fails.
 */
package com.elritix.data

import androidx.activity.resolveError
import com.elritix.data.network.model.BookModel
import io.reactivex.Single
import mapper.toDomain
import app.bookstore.model.Book
import java.util.concurrent.Callable

class BookShelfGetBookCall(
    val repository: BookShelfRepository,
    val bookId: Int,
    val forceRefresh: Boolean
) : Callable<Single<Book>> {
    override fun call(): Single<Book> {
        val store = repository.store
        val local = store.database.provider.db.syncDao().findTaskById(bookId)
        // The local row is used only when it exists, is fresh, and no refresh is forced or
        // pending. chapterLatestUpdate is in seconds, so it is scaled by 1000. Example: with
        // cacheExpireMillis 3600000 and an update exactly 3600 seconds ago, the difference equals
        // the limit and the row is still used.
        return if (local != null
                && System.currentTimeMillis() - local.chapterLatestUpdate * 1000L <= repository.cacheExpireMillis
                && !forceRefresh
                && !local.bookUpdateState)
            Single.just(local).map { it.toDomain() }
        else
            store.network.api.getBookInfo(bookId)
                .resolveError()
                .map { model: BookModel -> GetBookMapToEntity(repository)(model) }
                .onErrorResumeNext { error: Throwable ->
                    if (local != null) Single.just(local) else Single.error(error)
                }
                .map { it.toDomain() }
    }
}
