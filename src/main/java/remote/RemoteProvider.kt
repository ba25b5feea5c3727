package remote

import com.elritix.common.network.NetworkClientBuilder

/** The network client that the user-action dialog calls are made on. */
class RemoteProvider(val client: NetworkClientBuilder)
