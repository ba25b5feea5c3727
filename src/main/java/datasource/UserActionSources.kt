package datasource

import android.content.Context
import cache.UserActionDatabase
import cache.UserActionShowTimes
import com.elritix.common.network.NetworkClientBuilder
import remote.RemoteProvider

/**
 * The user-action dialog sources: [remote] the remote side on the app's network client,
 * [showTimes] the show-time records in their own database.
 */
class UserActionSources(context: Context, builder: NetworkClientBuilder) {
    val remote = RemoteProvider(builder)
    val showTimes = UserActionShowTimes(UserActionDatabase(context))
}
