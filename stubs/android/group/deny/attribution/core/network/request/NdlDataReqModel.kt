// Stand-in for the attribution service library's request model (group.deny.attribution), which
// isn't served: what the install tells the self-attribution route about itself.
package group.deny.attribution.core.network.request

data class NdlDataReqModel(
    val appsflyerId: String,
    val platform: String,
    val platformAppId: Int,
    val sourceAppId: Int,
    val packageName: String,
    val versionName: String
)
