package datasource

import android.content.Context
import com.elritix.common.network.NetworkClientBuilder

/**
 * The preference store that RepositoryProvider builds. Nothing in the app reads it yet (the
 * preference repository is PurchaseDataRepository over the core store), so it holds no members.
 */
@Suppress("UNUSED_PARAMETER")
class PreferenceStore(context: Context, builder: NetworkClientBuilder)
