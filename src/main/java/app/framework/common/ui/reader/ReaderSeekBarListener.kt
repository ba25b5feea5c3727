package app.framework.common.ui.reader

import android.widget.SeekBar

/**
 * The reading progress bar of the settings view (the page within the chapter): dragging shows the
 * percentage reached, letting go reports the page chosen to the menu listener's onSeekProgress.
 */
class ReaderSeekBarListener(private val settingView: ReaderSettingView) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser && seekBar.max > 0) {
            settingView.progressText.text = "${progress * 100 / seekBar.max}%"
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        settingView.menuListener?.onSeekProgress(seekBar.progress)
    }
}
