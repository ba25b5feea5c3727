// Stand-in for the attribution service library's response model (group.deny.attribution), which
// isn't served: the store id, partner id and invitation code that the install was attributed to.
package group.deny.attribution.core.network.model

data class NdlDataRespModel(val data: Data) {
    data class Data(val appstoreId: String, val pid: String, val invitationCode: String)
}
