// Stand-in for the attribution service library's listener (group.deny.attribution), which isn't
// served: hears the link that the service attributed this install to, and is asked to clear the
// clipboard that the link was read from.
package group.deny.attribution

interface AttributionListener {
    fun onAttributionData(ndlData: AttributionData)

    fun clearClipboard()
}
