package app.framework.common.ui.splash

import androidx.activity.OnBackPressedCallback

/**
 * Keeps the back key from leaving the app while the splash counts down; the splash ends itself.
 */
class SplashFragmentBackCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
    }
}
