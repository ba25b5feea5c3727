// Stand-in for Google Mobile Ads' analytics controller that app/ads/config/AdComponents creates under this
// name (the ads SDK is not served; nothing is reported here): it is created and does nothing.
package util

class CollectionUtils
