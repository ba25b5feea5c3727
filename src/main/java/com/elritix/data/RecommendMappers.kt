/*
 * Turns the recommend and store network models into domain books, recommendation rows and genre
 * groups. The Function objects are handed to the repository's RxJava chains, and most of them run
 * each model's books through the one toBook mapping.
 */
package com.elritix.data

import app.bookstore.model.Book
import app.bookstore.model.BookCover3
import app.bookstore.model.Recommend
import app.bookstore.model.RecommendBooks
import com.elritix.data.network.model.BookModel
import com.elritix.data.network.model.EndPageBookModel
import com.elritix.data.network.model.NewGenreListModel
import com.elritix.data.network.model.RecommendModel
import com.elritix.data.network.model.StoreRecommendModel
import io.reactivex.functions.Function
import model.Genre
import model.GenreGroup
import model.GenreList

/**
 * Both bookId and id take the model's id, and latestChapter and latestChapterTitle both take the
 * last chapter title; only the vertical cover is kept, and no cover gives null.
 */
internal fun BookModel.toBook() = Book(
    bookId = id, id = id, name = name, sectionId = sectionId, chapterCount = chapterCount, status = status,
    authorName = authorName, cover = cover?.let { BookCover3(it.vert) }, intro = caption, tags = tags,
    score = score, createTime = createTime, latestChapterId = lastChapterId, latestChapter = lastChapterTitle,
    latestChapterTitle = lastChapterTitle, category = category, totalPv = totalPv, tag = bookTag
)

/**
 * A null book list gives an empty one.
 */
internal fun RecommendModel.toRecommend() =
    Recommend(name, books.orEmpty().map { it.toBook() }, type, limitTime, id)

/**
 * The three recommend mappers share one body, since all three page aliases name Recommend.
 */
object RecommendMapper : Function<RecommendModel, PageRecommend> {
    override fun apply(model: RecommendModel) = model.toRecommend()
}

object RecommendWithCacheMapper : Function<RecommendModel, PageRecommend> {
    override fun apply(model: RecommendModel) = model.toRecommend()
}

object BookHotListMapper : Function<RecommendModel, PageSectionBooks> {
    override fun apply(model: RecommendModel) = model.toRecommend()
}

/**
 * Keeps the section's name; the end-page mapper below passes none.
 */
object BookStoreMoreMapper : Function<StoreRecommendModel, PageBooks> {
    override fun apply(model: StoreRecommendModel) = RecommendBooks(model.books.map { it.toBook() }, model.name)
}

object EndPageBooksMapper : Function<EndPageBookModel, PageEndBooks> {
    override fun apply(model: EndPageBookModel) = RecommendBooks(model.books.map { it.toBook() })
}

/** The last step of the end-page chain: the mapped books go on as they are. */
object EndPageBooksOnError : Function<PageEndBooks, PageEndBooks> {
    override fun apply(books: PageEndBooks) = books
}

/** Genres grouped under their group names, in the order the groups first appear. */
object NewGenreMapper : Function<NewGenreListModel, PageNewGenre> {
    /**
     * For example, genres of groups A, B, A give group A with the first and third genre, then
     * group B.
     */
    override fun apply(model: NewGenreListModel) = GenreList(
        model.list.groupBy { it.groupName }.map { (name, genres) ->
            GenreGroup(name, genres.map { Genre(it.id, it.name, it.cover) })
        }
    )
}
