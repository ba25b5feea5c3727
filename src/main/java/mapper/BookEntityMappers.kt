package mapper

import app.bookstore.model.Book
import app.bookstore.model.BookCover3
import entity.BookEntity

/** A stored book as the app's book. */
fun BookEntity.toDomain(): Book = Book(
    bookId = bookId, id = bookId, sectionId = sectionId, chapterCount = chapterCount, status = status,
    name = name.orEmpty(), cover = vert?.value?.let { BookCover3(it) }, intro = caption.orEmpty(),
    authorName = authorName.orEmpty(), tags = tags.orEmpty(), score = score, category = category.orEmpty(),
    latestChapterId = lastChapterId, latestChapter = lastChapterTitle.orEmpty(), latestChapterTitle = lastChapterTitle.orEmpty(), totalPv = totalPv ?: "0",
    createTime = createTime
)
