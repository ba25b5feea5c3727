package androidx.appcompat.widget

import android.content.Context
import androidx.appcompat.app.d0_2
import cache.UserActionDatabase
import com.elritix.common.network.NetworkClientBuilder
import remote.RemoteProvider

/**
 * The user-action dialog sources: [a] the remote side on the app's network client, [b] the
 * show-time records in their own database.
 */
class f_2(context: Context, builder: NetworkClientBuilder) {
    val a = RemoteProvider(builder)
    val b = d0_2(UserActionDatabase(context))
}
