// Stand-in for the attribution service library's result (group.deny.attribution), which isn't
// served: the link ([url]) that the service attributed this install to.
package group.deny.attribution

class AttributionData(val url: String)
