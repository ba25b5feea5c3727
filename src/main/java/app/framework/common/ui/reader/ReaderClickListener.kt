/*
 * Runs one of three click actions chosen by kind, casting const to its screen: retry the reader
 * load, pass the more-dialog's auto switch state to its listener, or step the setting seek bar up.
 * Each branch reports the click to SensorsData auto-tracking last.
 */
package app.framework.common.ui.reader

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.binding.ReaderMoreBinding as DialogReaderMoreBinding

class ReaderClickListener(private val const: Any, private val kind: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = const as ReaderFragment
                fragment.run {
                    val helper = mStateHelper
                    // The state helper shows loading before the view model retries.
                    helper.showLoading()
                    viewModel.retry()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            1 -> {
                val readerMoreDialog = const as ReaderMoreDialog
                readerMoreDialog.run {
                    val listener = onSwitchChanged
                    if (listener != null) {
                        // viewBinding must be set and must be a ReaderMoreBinding, or this throws.
                        val binding = viewBinding!! as DialogReaderMoreBinding
                        listener(binding.autoSwitch.isChecked)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            else -> {
                val settingView = const as ReaderSettingView
                settingView.run {
                    seekBar.let {
                        // Raises progress by one up to progressMax: with a max of 10, 9 becomes 10
                        // and 10 stays 10.
                        it.progress = (if (it.progress < it.progressMax) {
                            it.progress + 1
                        } else it.progressMax)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }

}
