package g6

import util.isSameDay

/** The date helper that the in-app update check calls by this name. */
object a_2 {

    /** Whether the two times, in milliseconds, fall on the same day (the same helper as [isSameDay]). */
    @JvmStatic
    fun N(first: Long, second: Long): Boolean = first.isSameDay(second)
}
