package com.elritix.data.search

import app.bookstore.model.Book
import app.bookstore.model.BookCover3
import app.bookstore.model.PagedResult
import com.elritix.data.network.model.BookModel
import com.elritix.data.search.network.model.SearchResultModel
import model.BookSection

internal fun BookModel.toSearchBook() = Book(
    bookId = id, id = id, name = name, sectionId = sectionId, chapterCount = chapterCount, status = status,
    authorName = authorName, cover = cover?.let { BookCover3(it.vert) }, intro = caption, tags = tags,
    score = score, createTime = createTime, latestChapterId = lastChapterId, latestChapter = lastChapterTitle,
    latestChapterTitle = lastChapterTitle, category = category, totalPv = totalPv
)

/** One page of matches and the number of all matches; the callers ask for pages by number. */
private fun SearchResultModel.toPage(): PagedResult<Book> {
    val list = books.map { it.toSearchBook() }
    return PagedResult(list, total, 0, "")
}

internal fun searchHotBookMapper(books: List<BookModel>) = BookSection(0, "", books.map { it.toSearchBook() })

internal fun searchFilterMapper(result: SearchResultModel) = result.toPage()

internal fun searchFilterRankingMapper(result: SearchResultModel) = result.toPage()

internal fun searchBookMapper(result: SearchResultModel) = result.toPage()

internal fun authorOtherBookMapper(result: SearchResultModel) = result.toPage()

internal fun searchBookByNameMapper(result: SearchResultModel) = result.toPage()
