package model

/** A chapter as the reader shows it; [locked] chapters carry no content. */
data class ChapterContent(
    val bookId: Int,
    val chapterId: Int,
    val title: String,
    val content: String,
    val locked: Boolean,
    val price: Int,
    val prevChapterId: Int,
    val nextChapterId: Int
)
