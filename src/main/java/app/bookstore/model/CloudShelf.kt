/*
 * Immutable shelf entry for one book; cover is nullable and every other field is required.
 */
package app.bookstore.model

data class CloudShelf(
    val bookId: Int,
    val favTime: Long,
    val bookName: String,
    val bookUpdate: Long,
    val lastChapterId: Int,
    val lastChapterTitle: String,
    val cover: BookCover?,
    val isGive: Boolean,
    val status: Int
)
