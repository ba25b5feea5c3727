package utils

import app.framework.common.injection.RepositoryProvider
import util.isSameDay
import util.startOfDay

/** Time helpers of the workers and activities. */
object CollectionUtils {

    /** Whether both times (millis) fall on the same local day. */
    fun isSameDay(first: Long, second: Long): Boolean = first.isSameDay(second)

    /**
     * The start (millis) of the day of a device time moved by the server clock's offset: the day
     * under which the reader keeps its reading time.
     */
    fun adjustTimestamp(millis: Long): Long =
        (millis + RepositoryProvider.store.network.client.serverTime.timeDiff * 1000L).startOfDay()
}
