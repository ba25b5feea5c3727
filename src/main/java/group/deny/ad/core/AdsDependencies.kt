/*
 * Builds the ad module's shared collaborators once from a context and network client: network
 * service, key-value store and config database store. It also holds the mutable current user id
 * and an optional reward callback. Changing userId switches which rows and keys the repository
 * uses.
 */
package group.deny.ad.core

import android.content.Context
import bc.AdStorageFactory
import com.elritix.common.network.NetworkClientBuilder
import group.deny.ad.core.database.AdConfigStore
import group.deny.ad.core.database.AdDatabaseProvider
import h2.AdServiceProvider
import h2.DataSource

class AdsDependencies(
    context: Context,
    networkClient: NetworkClientBuilder
) {

    var userId: Int? = 0

    /**
     * Null is treated as 0, the same as a guest.
     */
    fun getUserId() = userId ?: 0

    var rewardCallback: (() -> Unit)? = null

    val networkService = AdServiceProvider(networkClient, 3)

    val keyValueStore =
        DataSource(
            AdStorageFactory(
                context = context
            )
        )

    val adConfigStore = AdConfigStore(
        AdDatabaseProvider(
            context = context
        )
    )
}
