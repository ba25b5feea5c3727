package app.framework.common.ui.reader

import android.widget.SeekBar

/**
 * The reading progress bar of the settings view (the page within the chapter): it shows the
 * percentage reached, letting go reports the page chosen to the menu listener's onSeekProgress.
 */
class ReaderSeekBarListener(private val settingView: ReaderSettingView) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Also when the page shown sets the bar (a chapter of one page is read through).
        settingView.progressText.text = "${if (seekBar.max > 0) progress * 100 / seekBar.max else 100}%"
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        settingView.menuListener?.onSeekProgress(seekBar.progress)
    }
}
