/*
 * Applies the user's chosen locale, and optionally a fixed font scale, to the context before the
 * activity attaches. On each resume, it recreates the screen if the locale changed, warns when the
 * device clock is far from server time, and sets up the window.
 */
package app.framework.common

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.framework.common.injection.RepositoryProvider
import com.novelwolf.app.R
import preference.AppPreferences
import util.ToastUtil
import se.WindowUtils
import java.util.Locale
import kotlin.math.abs

abstract class BaseConfigActivity : AppCompatActivity() {

    /** The locale that this screen was made in. */
    private var madeIn: Locale? = null

    /**
     * The locale is stored in madeIn so onResume can compare it with the current choice.
     */
    final override fun attachBaseContext(base: Context) {
        val locale = RepositoryProvider.userLocale
        madeIn = locale
        // A failure to set the JVM default is ignored, and the configuration is still applied.
        try {
            Locale.setDefault(locale)
        } catch (t: Exception) {
        }
        val configuration = base.resources.configuration
        configuration.setLocale(locale)
        // When settings_system_font is off (it defaults to on), the font scale is forced to 1 so
        // the system text size is ignored.
        if (!AppPreferences.mPreferences.getBoolean("settings_system_font", true)) {
            configuration.fontScale = 1f
        }
        base.resources.updateConfiguration(configuration, base.resources.displayMetrics)
        super.attachBaseContext(base.createConfigurationContext(configuration))
    }

    override fun onResume() {
        super.onResume()
        // A language chosen on another screen (the settings) applies here when the user comes back.
        if (madeIn != RepositoryProvider.userLocale) return recreate()
        val store = RepositoryProvider.store
        // The check uses the absolute difference, so -301 and 301 both warn, while 300 does not.
        // It runs on every resume.
        if (abs(store.network.client.serverTime.timeDiff) > 300L) {
            ToastUtil.show(this, getString(R.string.error_wrong_system_time))
        }
        WindowUtils.setupWindow(window)
        WindowUtils.setWindowFlag(window, true)
    }
}
