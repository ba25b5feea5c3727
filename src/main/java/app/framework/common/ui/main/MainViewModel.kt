package app.framework.common.ui.main

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.ui.mine.UserCenterRepository

/**
 * State of the main screen that its fragments share through the activity: the privacy consent.
 */
class MainViewModel(private val context: Context) : ViewModel() {

    private val preferences = context.getSharedPreferences("main", Context.MODE_PRIVATE)

    fun hasAgreePrivacy(): Boolean = preferences.getBoolean(KEY_AGREE_PRIVACY, false)

    fun setHasAgreePrivacy(agree: Boolean) {
        preferences.edit().putBoolean(KEY_AGREE_PRIVACY, agree).apply()
    }

    /** Refreshes the user centre's red dots ([userNotification]). */
    val repository = UserCenterRepository()

    /** The user centre's red dots: feedback, rewards, activity center and messages. */
    val userNotification = repository.notification

    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return MainViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    companion object {
        private const val KEY_AGREE_PRIVACY = "has_agree_privacy"

        /** Set by MatrixApplication, so that Factory() needs no argument. */
        lateinit var application: Application
    }
}
