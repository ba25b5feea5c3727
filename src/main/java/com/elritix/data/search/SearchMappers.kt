/*
 * Turns search API results into the app's book types. Each SearchResultModel mapper converts the
 * books with toBook and wraps them, with the total, in a PagedResult through toPage. The hot-books
 * mapper instead puts the converted books into a BookSection.
 */
package com.elritix.data.search

import app.bookstore.model.Book
import app.bookstore.model.PagedResult
import com.elritix.data.network.model.BookModel
import com.elritix.data.toBook
import com.elritix.data.search.network.model.SearchResultModel
import model.BookSection

/** One page of matches and the number of all matches; the callers ask for pages by number. */
private fun SearchResultModel.toPage(): PagedResult<Book> {
    val list = books.map { it.toBook() }
    // The last two arguments are fixed at 0 and an empty string whatever page was searched,
    // because toPage sees only the result.
    return PagedResult(list, total, 0, "")
}

internal fun searchHotBookMapper(books: List<BookModel>) = BookSection(0, "", books.map { it.toBook() })

/**
 * The five result mappers below all delegate to toPage, so a change there alters every search
 * result.
 */
internal fun searchFilterMapper(result: SearchResultModel) = result.toPage()

internal fun searchFilterRankingMapper(result: SearchResultModel) = result.toPage()

internal fun searchBookMapper(result: SearchResultModel) = result.toPage()

internal fun authorOtherBookMapper(result: SearchResultModel) = result.toPage()

internal fun searchBookByNameMapper(result: SearchResultModel) = result.toPage()
