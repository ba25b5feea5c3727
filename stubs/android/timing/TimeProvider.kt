// Stand-in for Google Mobile Ads' shared clock that app/ads/config/AdComponents holds (the ads SDK is not
// served): the one instance, which the ads code would read the time from.
package timing

class TimeProvider private constructor() {
    companion object {
        @JvmField
        val INSTANCE = TimeProvider()
    }
}
