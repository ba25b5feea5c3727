/*
 * Declares the book service calls as RxJava Single or Flowable sources, plus plain calls to cancel
 * or remove a request by page string and to refresh a token. Callers subscribe to the returned
 * sources to get results. searchFilter has two overloads, and ApiDefaults routes a bitmask through
 * the five-argument one.
 */
package app.api

import app.bookstore.model.Book
import app.bookstore.model.PagedResult
import io.reactivex.Flowable
import io.reactivex.Single
import model.BookSection

interface BookApi {
    fun cancelRequest(page: String?)

    fun searchHotBook(): Single<BookSection>

    /**
     * Only the argument types tell this overload apart from the five-argument searchFilter;
     * callers must cast the untyped Single result.
     */
    fun searchFilter(
        priority: Int,
        eventKey: String,
    ): Single<*>

    fun getAuthorOtherBook(
        page: Int,
        limit: Int,
    ): Single<*>

    fun searchHotWordNew(): Flowable<List<String>>

    fun getTagList(page: Int?): Flowable<List<String>>

    fun searchBookByName(userId: String): Single<*>

    fun searchFilter(
        fieldNumber: Int,
        toJson: Boolean,
        timestamp: String?,
        since: String?,
        method: String?,
    ): Single<*>

    fun refreshToken()

    fun removeRequest(page: String)

    /**
     * Only format and key are required; the other arguments may be null.
     */
    fun searchBook(
        format: String,
        key: Int,
        regKey: String?,
        name: String?,
        enabled: Boolean?,
        elId: String?,
        chapter: Int?,
        registered: Int?,
    ): Single<PagedResult<Book>>

    /**
     * Only bits 4, 8, 16 and 128 are read, for toJson, timestamp, since and method; fieldNumber is
     * always passed through. Example: mask 12 (4+8) forces toJson to true and timestamp to null,
     * while since and method keep the caller's values.
     */
    object ApiDefaults {
        // Each set bit in the mask replaces the matching argument with its default value.
        fun loadRankingWithDefaults(
            book: BookApi,
            fieldNumber: Int,
            toJson: Boolean,
            timestamp: String?,
            since: String?,
            method: String?,
            mask: Int,
        ): Single<*> =
            book.searchFilter(
                fieldNumber,
                if (mask and 4 != 0) true else toJson,
                if (mask and 8 != 0) null else timestamp,
                if (mask and 16 != 0) null else since,
                if (mask and 128 != 0) null else method,
            )
    }
}
