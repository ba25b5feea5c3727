package se

import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowInsetsControllerCompat

/** The window set-up every activity gets on resume (BaseConfigActivity). */
object WindowUtils {

    /** The activity draws the system bars' backgrounds itself. */
    fun setupWindow(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /** Dark status bar icons for a light status bar ([light]), light ones otherwise. */
    fun setWindowFlag(window: Window, light: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
