/*
 * Applies the theme chosen in the reader settings. It looks up the theme name by the checked index
 * and passes it to the settings listener. It then restyles the settings panel for night_theme or
 * any other theme and refreshes the font progress for that name.
 */
package app.framework.common.ui.reader

import com.novelwolf.app.R
import elritix.io.component.widget.RadioGroupLayout

class ThemeRadioListener(val settingView : ReaderSettingView) : RadioGroupLayout.OnCheckedChangeListener
{
    override fun onCheckedChanged(
        radioGroup: RadioGroupLayout,
        index: Int
    ) {
        // getOrNull gives null for an index outside themeNames. The null is still passed on and is
        // handled below like any theme other than night_theme.
        val t = settingView.themeNames.getOrNull(index)
        settingView.settingChangeListener?.onThemeNameChanged(t)

        // Only the exact name night_theme switches the font-size icons to their white variants.
        if(t == "night_theme") {
            settingView.fontBig.setImageResource(R.drawable.ic_reader_font_big_white)
            settingView.fontSmall.setImageResource(R.drawable.ic_reader_font_small_white)
        } else {
            settingView.fontBig.setImageResource(R.drawable.ic_reader_font_big)
            settingView.fontSmall.setImageResource(R.drawable.ic_reader_font_small)
        }

        // Each of these views is selected only for night_theme, so choosing any other theme clears
        // the selected state on all of them.
        settingView.progressText.isSelected = (t == "night_theme")
        settingView.catalog.isSelected = (t == "night_theme")
        settingView.modeButton.isSelected = (t == "night_theme")
        settingView.settingsButton.isSelected = (t == "night_theme")
        settingView.sendComments.isSelected = (t == "night_theme")
        settingView.brightnessLabel.isSelected = (t == "night_theme")
        settingView.themeLabel.isSelected = (t == "night_theme")
        settingView.fontLabel.isSelected = (t == "night_theme")
        settingView.fontStyle.isSelected = (t == "night_theme")
        settingView.lineLabel.isSelected = (t == "night_theme")
        settingView.animationLabel.isSelected = (t == "night_theme")
        settingView.fontSystem.isSelected = (t == "night_theme")
        settingView.fontLato.isSelected = (t == "night_theme")
        settingView.fontLibre.isSelected = (t == "night_theme")
        settingView.autoUnlockText.isSelected = (t == "night_theme")
        settingView.paragraphCommentsText.isSelected = (t == "night_theme")

        // The name passed here may be null, as with the listener call above.
        settingView.updateFontProgress(t)
    }

    override fun onCheckedCleared() {}
}
