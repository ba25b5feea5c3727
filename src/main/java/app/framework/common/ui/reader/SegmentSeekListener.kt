/*
 * Reports both a segment change and a segment selection as onLineChanged with the entry of
 * fontSizes at segmentPos - 1, so position 1 maps to fontSizes[0].
 */
package app.framework.common.ui.reader

import app.framework.common.widgets.SegmentSeekBar

class SegmentSeekListener(private val settingView: ReaderSettingView) : SegmentSeekBar.OnSegmentChangeListener()
{
    override fun onSegmentChanged(segmentPos: Int) {
        settingView.settingChangeListener?.onLineChanged(
            settingView.fontSizes.get(segmentPos - 1))
    }

    override fun onSegmentSelected(segmentPos: Int) {
        settingView.settingChangeListener?.onLineChanged(
            settingView.fontSizes.get(segmentPos - 1))
    }
}
