package model

/** A shelf folder: its id, name, place in the order and whether it is pinned on top. */
data class FolderInfo(
    val tId: String,
    val folderName: String,
    val order: Float,
    val top: Int,
    val createTime: Long
)
