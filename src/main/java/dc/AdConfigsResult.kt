package dc

/** The ad configs of every page, by page. */
data class AdConfigsResult(
    val configs: Map<String, AdConfig>
)
