package preference

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's two preference files: [mPreferences] for app-wide settings and tokens, [mPreferences2]
 * for the reader's settings. [init] runs once when the application starts.
 */
object AppPreferences {

    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    val mPreferences: SharedPreferences by lazy { context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE) }

    @JvmStatic
    val mPreferences2: SharedPreferences by lazy { context.getSharedPreferences("reader_preferences", Context.MODE_PRIVATE) }

    /** True until the reader's guide has been asked for once. */
    @JvmStatic
    fun needReaderGuide(): Boolean {
        if (mPreferences2.getBoolean(READER_GUIDE_SHOWN, false)) return false
        mPreferences2.edit().putBoolean(READER_GUIDE_SHOWN, true).apply()
        return true
    }

    private const val READER_GUIDE_SHOWN = "reader_guide_shown"
}
