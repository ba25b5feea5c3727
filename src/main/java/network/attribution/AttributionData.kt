package network.attribution

/** What the self-attribution route attributed this install to: the store id, partner id and invitation code. */
data class AttributionData(val appstoreId: String, val pid: String, val invitationCode: String)
