// Stand-in for the app's AdMob module (group.deny.ad.admob, over Google Mobile Ads, which can't run
// here): the screen's ad delegate. It never has an ad loaded, so showing one shows nothing; it
// keeps nothing and sends nothing.
package group.deny.ad.admob

import androidx.fragment.app.Fragment

class AdDelegateFragment : Fragment() {

    /** Shows the ad of [placement]; none is ever loaded, so nothing shows. */
    fun showAd(placement: String, extras: Any?) {}

    /** Loads the ad of [placement]; the stand-in loads none. */
    fun loadAd(placement: String) {}
}
