package cloud

import com.elritix.data.network.model.BookCoverModel
import com.squareup.moshi.Json

/**
 * A book of the user's cloud shelf, as bookshelf.pull and bookshelf.sync return it: the fields
 * of a local shelf row.
 */
data class CloudBook(
    @Json(name = "book_id")
    val bookId: Int = 0,
    @Json(name = "book_name")
    val bookName: String = "",
    @Json(name = "section_id")
    val sectionId: Int = 0,
    @Json(name = "book_status")
    val bookStatus: Int = 0,
    @Json(name = "book_update")
    val bookUpdate: Long = 0L,
    @Json(name = "book_chapters")
    val bookChapters: Int = 0,
    @Json(name = "last_chapter_id")
    val lastChapterId: Int = 0,
    @Json(name = "last_chapter_title")
    val lastChapterTitle: String = "",
    @Json(name = "is_give")
    val isGive: Int = 0,
    @Json(name = "sub_class_name")
    val subClassName: String = "",
    val cover: BookCoverModel? = null,
    @Json(name = "badge_text")
    val badgeText: String = "",
    @Json(name = "badge_color")
    val badgeColor: String = "",
    val tid: String = "",
    @Json(name = "folder_name")
    val folderName: String = "",
    @Json(name = "order_file")
    val orderFile: Float = 0f,
    val order: Float = 0f,
    val top: Int = 0,
    @Json(name = "create_time")
    val createTime: Long = 0L,
    @Json(name = "book_update_state")
    val bookUpdateState: Boolean = false
)
