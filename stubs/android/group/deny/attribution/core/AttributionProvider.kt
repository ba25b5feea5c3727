// Stand-in for the attribution service library's providers (group.deny.attribution), which aren't
// served: the provider that hands the library's repository its service holder, and the holder
// whose [AttributionServices.b] is the self-attribution API. They keep what they are given and
// nothing else; nothing in the app builds them.
package group.deny.attribution.core

class AttributionProvider(val serviceProvider: Any)

class AttributionServices(val b: Any)
