package entities

/** The newest app version, whether it is forced and below which version. */
data class AppVersionNew(
    val id: Int,
    val version: String,
    val url: String,
    val notes: String,
    val size: Long,
    val md5: String,
    val forceUpdate: Boolean,
    val minVersion: String,
    val createdAt: Long
)
