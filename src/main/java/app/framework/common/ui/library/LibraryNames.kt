package app.framework.common.ui.library

import app.api.BookApi
import com.elritix.data.PageRecommend
import io.reactivex.Single
import model.ShelfGradeBook
import repository.RecommendRepository

// The names the library's files give to members that stand in the tree under other names.

/** A graded book's id is its book id. */
internal val ShelfGradeBook.id: Int get() = bookId

internal val ShelfGradeBook.name: String get() = bookName

/** The graded-book call serves no author. */
internal val ShelfGradeBook.authorName: String get() = ""

/** The books recommended for a new shelf, of the section [typeId]. */
internal fun RecommendRepository.getRecommend(typeId: Int): Single<PageRecommend> =
    getRecommend("init_bookshelf", typeId, null)

/** Deletes the search history (the repository's refreshToken deletes every keyword). */
internal fun BookApi.clearHistory() = refreshToken()
