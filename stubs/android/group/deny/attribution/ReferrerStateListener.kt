// Stand-in for the attribution library's install-referrer listener (group.deny.attribution): when
// the store's referrer service can't be reached the install gets no store referrer, and the
// connection is closed either way.
package group.deny.attribution

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

class ReferrerStateListener(
    private val client: InstallReferrerClient,
    private val manager: AttributionManager
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        client.endConnection()
        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
            manager.applyDefaultReferrer("")
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
