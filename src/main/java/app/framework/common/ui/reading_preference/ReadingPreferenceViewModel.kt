package app.framework.common.ui.reading_preference

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import group.deny.app.data.worker.WorkScheduler

/**
 * The reader's preferred stories (e.g. male or female lead), kept on the device: [selected] is
 * the choice on screen, [savePreference] stores it.
 */
class ReadingPreferenceViewModel(application: Application) : AndroidViewModel(application) {

    private val preferences = application.getSharedPreferences("reading_preference", Context.MODE_PRIVATE)

    var selected: Int = preferences.getInt(KEY_PREFERENCE, 0)

    fun savePreference() {
        preferences.edit().putInt(KEY_PREFERENCE, selected).apply()
        WorkScheduler.enqueueSaveUserPrefers(intArrayOf(selected))
    }

    companion object {
        const val KEY_PREFERENCE = "preference"
    }
}
