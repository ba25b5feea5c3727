package com.elritix.data.network.model

import com.squareup.moshi.Json

/** The download packs of a book from a chapter on (how many chapters, what the locked ones cost) and the balance. */
class ChapterDownloadListModel(
    @Json(name = "book_id") val bookId: Int = 0,
    val list: List<ChapterDownloadItemModel> = emptyList(),
    val coins: Int = 0,
    val premium: Int = 0
)

class ChapterDownloadItemModel(
    @Json(name = "chapter_num") val chapterNum: Int = 0,
    val price: Int = 0,
    @Json(name = "begin_chapter_id") val beginChapterId: Int = 0
)
