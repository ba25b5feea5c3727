package util

import android.content.Context
import com.elritix.common.network.NetworkConfig

/** The device's id as the requests send it (set at start through RepositoryProvider.setDeviceId). */
object DeviceUtils {
    @Suppress("UNUSED_PARAMETER")
    fun getDeviceId(context: Context): String = NetworkConfig.installId
}
