/*
 * Error handler for a book lookup: when a fallback entity was supplied it is emitted in place of
 * the error, otherwise the original throwable is emitted again.
 */
package com.elritix.data

import entity.BookEntity
import io.reactivex.Single
import io.reactivex.SingleSource

internal class GetBookFallback(private val book: BookEntity?) : (Throwable) -> SingleSource<out BookEntity> {
    override fun invoke(t: Throwable): SingleSource<out BookEntity> {
        return if (book != null) Single.just(book) else Single.error<BookEntity>(t)
    }
}
