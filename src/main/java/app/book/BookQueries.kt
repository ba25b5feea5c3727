/*
 * Read-side book queries: a list by id, and reactive streams for one book or an offset and limit
 * page.
 */
package app.book

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

interface BookQueries {
    fun getBooks(id: Int): ArrayList<*>

    fun observeBook(id: Int): FlowableFlatMapMaybe<*, *>

    fun observeBookPage(
        offset: Int,
        limit: Int,
    ): FlowableFlatMapMaybe<*, *>
}
