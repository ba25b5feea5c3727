/*
 * One audio book entry as BookShelfPullDataModel lists it, carrying reading state, shelf placement
 * (folder_name, top), chapter count and progress. Every field has a default, so an instance can be
 * built with no arguments.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class AudioBookModel(
    @Json(name = "book_id")
    val bookId: Int = 0,
    @Json(name = "latest_chapter_id")
    val latestChapterId: Int = 0,
    @Json(name = "latest_chapter_name")
    val latestChapterName: String = "",
    @Json(name = "read_time")
    val readTime: String? = null,
    val duration: Long = 0L,
    @Json(name = "read_status")
    val readStatus: Int = 0,
    @Json(name = "finish_status")
    val finishStatus: Int = 0,
    val cover: String = "",
    @Json(name = "crawl_status")
    val crawlStatus: Int = 0,
    val channel: String = "",
    @Json(name = "is_vip")
    val isVip: Int = 0,
    val title: String = "",
    @Json(name = "is_delete")
    val isDelete: Int = 0,
    @Json(name = "folder_name")
    val folderName: String = "",
    val top: Int = 0,
    @Json(name = "chapter_count")
    val chapterCount: Int = 0,
    val progress: Float = 0f,
    @Json(name = "creat_time")
    val creatTime: Long = 0L,
    @Json(name = "update_time")
    val updateTime: Long = 0L
)
