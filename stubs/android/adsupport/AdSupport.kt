// Stand-ins for Google Mobile Ads' internal parts that app/ads/config/AdComponents holds under these
// names (the ads SDK is not served; no ad is ever requested or shown here): each is created and kept,
// and does nothing. The device-info part has one form per Android version.
package adsupport

class AdNetwork
open class FunctionAdapter
class ErrorAdapter : FunctionAdapter()
class MapAdapter : FunctionAdapter()
class ReportViewModel : FunctionAdapter()
class NougatFunctionAdapter : FunctionAdapter()
class AdFormatter
class AdSettings
class AdStorage
class CommentEditBinding
class AdQueue
