/*
 * Reports a radio selection as onBrightnessChanged with the checked id's position in animationIds.
 * If the id is not in that list, the position is -1.
 */
package app.framework.common.ui.reader

import elritix.io.component.widget.RadioGroupLayout

class PaddingRadioListener(val settingView : ReaderSettingView) : RadioGroupLayout.OnCheckedChangeListener
{
    override fun onCheckedChanged(
        radioGroup: RadioGroupLayout,
        index: Int
    ) {
        val animation = settingView.animationIds.indexOf(index)
        settingView.settingChangeListener?.onBrightnessChanged(animation)
    }

    override fun onCheckedCleared() {}
}
