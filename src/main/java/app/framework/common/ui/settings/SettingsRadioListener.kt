/*
 * Applies a language chosen in the settings radio group: the checked button's id is looked up in
 * SettingsFragment.MAP, the tag is saved through RepositoryProvider inside the fragment's
 * lifecycle scope, and then the main activity and the fragment are told on the main thread. Click
 * tracking is outside the coroutine, so it does not wait for the save.
 */
package app.framework.common.ui.settings

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import app.framework.common.injection.RepositoryProvider
import app.framework.common.injection.updateLanguageTag
import app.framework.common.ui.main.MainActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsRadioListener(private val fragment: SettingsFragment) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        fragment.lifecycleScope.launch {
            // A null group ends the coroutine quietly, but the tracking call below still receives
            // the null group.
            val radioGroup = group ?: return@launch
            with(radioGroup) {
                val language = SettingsFragment.MAP[findViewById<RadioButton>(checkedId).id]
                // An id missing from MAP throws a RuntimeException inside the coroutine instead of
                // saving a null tag.
                RepositoryProvider.updateLanguageTag(language ?: throw RuntimeException())
                withContext(Dispatchers.Main) {
                    (fragment.activity as? MainActivity)?.notifyStatusChange()
                    fragment.onLanguageChanged()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
    }
}
