/*
 * Reports a radio selection as onAnimationChanged with the checked id's position in lineIds. If
 * the id is not in that list, the position is -1.
 */
package app.framework.common.ui.reader

import elritix.io.component.widget.RadioGroupLayout

class ModeRadioListener(val settingView : ReaderSettingView) : RadioGroupLayout.OnCheckedChangeListener
{
    override fun onCheckedChanged(
        radioGroup: RadioGroupLayout,
        rid: Int
    ) {
        val index = settingView.lineIds.indexOf(rid)
        settingView.settingChangeListener?.onAnimationChanged(index)
    }

    override fun onCheckedCleared() {}
}
