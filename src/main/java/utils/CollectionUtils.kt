package utils

import app.framework.common.injection.RepositoryProvider
import util.isSameDay

/** Time helpers of the workers and activities. */
object CollectionUtils {

    /** Whether both times (millis) fall on the same local day. */
    fun isSameDay(first: Long, second: Long): Boolean = first.isSameDay(second)

    /** A device time (millis) moved by the server clock's offset, so it reads as server time. */
    fun adjustTimestamp(millis: Long): Long =
        millis + RepositoryProvider.store.network.client.serverTime.timeDiff * 1000L
}
