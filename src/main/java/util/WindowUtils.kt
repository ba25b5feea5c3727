package util

import android.content.res.Resources

/** Window measures that views read without a context (HeaderFitStatusBarBehavior). */
object WindowUtils {

    /** The system's status bar height in pixels, 0 where the system names none. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val system = Resources.getSystem()
        val id = system.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) system.getDimensionPixelSize(id) else 0
    }
}
