package datasource

import android.content.Context
import com.elritix.common.network.NetworkClientBuilder

/**
 * The extra store that RepositoryProvider builds. Nothing in the app reads it yet, so it holds no
 * members.
 */
@Suppress("UNUSED_PARAMETER")
class ExtraStore(context: Context, builder: NetworkClientBuilder)
