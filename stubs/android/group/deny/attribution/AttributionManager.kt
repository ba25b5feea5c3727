// Stand-in for the attribution service library (group.deny.attribution), which isn't served: it
// only remembers the install's referrer (the store's, or the default one applied when the store
// can't be asked) and the app's attribution listener, which hears nothing; nothing is reported
// anywhere.
package group.deny.attribution

import android.annotation.SuppressLint
import android.content.Context

class AttributionManager private constructor(val context: Context) {

    /** The referrer this install was attributed to; null until one is applied. */
    @Volatile
    var referrer: String? = null
        private set

    /** Hears the link that an install is attributed to; the service reports none here. */
    @Volatile
    var listener: AttributionListener? = null

    /** Attributes the install to [referrer] when no store referrer came first. */
    fun applyDefaultReferrer(referrer: String) {
        if (this.referrer == null) this.referrer = referrer
    }

    /** Attributes the install to the store's [referrer]. */
    fun applyReferrer(referrer: String) {
        this.referrer = referrer
    }

    companion object {
        /** The process's manager, on the running application's context. */
        val manager: Lazy<AttributionManager> = lazy { AttributionManager(application()) }

        val instance: Lazy<AttributionManager> get() = manager

        @SuppressLint("PrivateApi")
        private fun application(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    }
}
