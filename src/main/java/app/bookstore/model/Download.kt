/*
 * Immutable download record for one user and one book; downloaded and downloading chapter counts
 * are separate fields, and only cover is nullable.
 */
package app.bookstore.model

data class Download(
    val userId: Int,
    val bookId: Int,
    val bookName: String,
    val subClassName: String,
    val cover: BookCover?,
    val downloadState: Int,
    val downloadedChapterNum: Int,
    val chapterId: Int,
    val updateTime: Long,
    val downloadingChapterNum: Int
)
