package entities

/** The token a share link carries. */
data class ShareTokenInfo(val token: String)
