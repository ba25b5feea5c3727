package h2

import cc.AdApi
import com.elritix.common.network.NetworkClientBuilder

/**
 * Builds the ad endpoints on the app's network client.
 */
class AdServiceProvider(client: NetworkClientBuilder, val retries: Int) {
    val adService: AdApi = client.create(AdApi::class.java)
}
