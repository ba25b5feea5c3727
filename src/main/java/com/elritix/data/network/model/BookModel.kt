package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * A book as the book table stores it.
 */
data class BookModel(
    val id: Int = 0,
    val name: String = "",
    @Json(name = "chapter_count")
    val chapterCount: Int = 0,
    @Json(name = "author_name")
    val authorName: String = "",
    @Json(name = "author_id")
    val authorId: Int = 0,
    val cover: BookCoverModel? = null,
    val caption: String = "",
    @Json(name = "short_caption")
    val shortCaption: String = "",
    val category: String = "",
    val subcategory: String = "",
    @Json(name = "last_chapter_id")
    val lastChapterId: Int = 0,
    @Json(name = "last_chapter_title")
    val lastChapterTitle: String = "",
    @Json(name = "chapter_update_time")
    val chapterUpdateTime: Long = 0L,
    @Json(name = "vote_number")
    val voteNumber: Int = 0,
    @Json(name = "read_number")
    val readNumber: Int = 0,
    val status: Int = 0,
    val label: String = "",
    val tags: String = "",
    @Json(name = "word_count")
    val wordCount: Int = 0,
    @Json(name = "section_id")
    val sectionId: Int = 0,
    @Json(name = "entire_subscribe")
    val entireSubscribe: Boolean = false,
    @Json(name = "book_update_time")
    val bookUpdateTime: Long = 0L,
    @Json(name = "chapter_latest_update")
    val chapterLatestUpdate: Long = 0L,
    val evaluation: String = "",
    val score: Float = 0f,
    @Json(name = "book_tag")
    val bookTag: String = "",
    @Json(name = "create_time")
    val createTime: Long = 0L,
    val copyright: String = "",
    @Json(name = "is_original")
    val isOriginal: Int = 0,
    @Json(name = "age_class")
    val ageClass: String = "",
    @Json(name = "author_home_link")
    val authorHomeLink: String = "",
    @Json(name = "total_pv")
    val totalPv: String = "",
    @Json(name = "vip_book_label")
    val vipBookLabel: Int = 0,
    @Json(name = "book_vip")
    val bookVip: Int = 0,
    @Json(name = "is_vip_preempt")
    val isVipPreempt: Int = 0,
    /** The opening chapters that a recommendation with content (its chapter_limit) carries. */
    val chapters: List<ChapterDetailModel> = emptyList()
)
