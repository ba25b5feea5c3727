package model

import app.bookstore.model.BookCover3

/** An audio book on the cloud shelf. */
data class AudioBookShelf(
    val bookId: Int,
    val latestChapterId: Int,
    val latestChapterName: String,
    val readTime: BookCover3?,
    val duration: Long,
    val readStatus: Int,
    val finishStatus: Int,
    val cover: String,
    val crawlStatus: Int,
    val channel: String,
    val isVip: Int,
    val title: String,
    val isDelete: Int,
    val folderName: String,
    val top: Int,
    val chapterCount: Int,
    val progress: Float,
    val creatTime: Long,
    val updateTime: Long
)
