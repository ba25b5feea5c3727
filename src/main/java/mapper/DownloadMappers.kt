package mapper

import app.bookstore.model.BookCover
import app.bookstore.model.Download

/** A row of the download table as the download manager's item. */
fun entity.Download.toDomain(): Download = Download(
    userId, bookId, bookName.orEmpty(), subClassName.orEmpty(), vert?.value?.let { BookCover(it) }, downloadState,
    downloadedChapterNum, chapterId, updateTime, downloadingChapterNum
)
