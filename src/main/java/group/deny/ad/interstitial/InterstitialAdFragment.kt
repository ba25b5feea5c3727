package group.deny.ad.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.novelwolf.app.R

/**
 * A full-screen ad slot (argument `ad_page_key`: the slot's page) with its close button, which
 * leaves the screen. Showing the ad belongs to the ad network's SDK, which is not part of this
 * build: the slot stays empty and says so.
 */
class InterstitialAdFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.interstitial_ad, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.interstitial_ad_slot).text =
            getString(R.string.interstitial_ad_empty, arguments?.getString("ad_page_key").orEmpty())
        view.findViewById<View>(R.id.interstitial_ad_close).setOnClickListener { requireActivity().onBackPressed() }
    }
}
