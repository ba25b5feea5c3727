package entities

/** The newest app version and where to get it. */
data class AppVersion(
    val notes: String,
    val version: String,
    val url: String
)
