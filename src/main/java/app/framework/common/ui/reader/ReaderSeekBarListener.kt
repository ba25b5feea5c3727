package app.framework.common.ui.reader

import android.widget.SeekBar

/**
 * The reading progress bar of the settings view: dragging shows the percentage reached. The
 * settings listener has no call for a reading position (its onProgressChanged carries the
 * brightness), so nothing is reported.
 */
class ReaderSeekBarListener(private val settingView: ReaderSettingView) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser && seekBar.max > 0) {
            settingView.progressText.text = "${progress * 100 / seekBar.max}%"
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
