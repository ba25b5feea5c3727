package oc

import android.content.Context
import java.util.UUID

/**
 * The install's identity: a device id made once per install (or the advertising id once it is
 * known), the distribution channel, and the attribution events recorded for this install.
 */
object AppInstallInfo {

    const val CHANNEL = "google_play"

    private const val PREFS = "app_install_info"
    private const val KEY_INSTALL_ID = "install_id"

    @Volatile
    private var installId: String? = null

    private var appContext: Context? = null

    /** Returns the stored install id, making and storing a random one on first use. */
    @Synchronized
    fun getInstallId(context: Context): String {
        installId?.let { return it }
        appContext = context.applicationContext
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val id = prefs.getString(KEY_INSTALL_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_INSTALL_ID, it).apply()
        }
        installId = id
        return id
    }

    /** Replaces the install id, e.g. with the advertising id, for this and later runs. */
    @Synchronized
    fun save(id: String) {
        installId = id
        appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()
            ?.putString(KEY_INSTALL_ID, id)?.apply()
    }

    /** Records an attribution event (code → source) for this install. */
    fun trackEvent(context: Context, code: String, source: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("event:$code", source).apply()
    }
}
