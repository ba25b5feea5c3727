package app.framework.common.ui.reader

import android.widget.ImageView
import android.widget.TextView
import app.framework.common.widgets.SegmentSeekBar
import com.novelwolf.app.R

// The names the settings view's listeners give its views: each is the view of the settings layout
// with that id.

/** The font size bar, stepped by the font buttons. */
val ReaderSettingView.seekBar: SegmentSeekBar get() = findViewById(R.id.reader_setting_font_progress)

val SegmentSeekBar.progressMax: Int get() = segmentCount

val ReaderSettingView.fontBig: ImageView get() = findViewById(R.id.reader_setting_font_big)
val ReaderSettingView.fontSmall: ImageView get() = findViewById(R.id.reader_setting_font_small)
val ReaderSettingView.progressText: TextView get() = findViewById(R.id.reader_setting_progress_text)
val ReaderSettingView.catalog: TextView get() = findViewById(R.id.reader_setting_catalog)
val ReaderSettingView.modeButton: TextView get() = findViewById(R.id.reader_setting_mode)
val ReaderSettingView.settingsButton: TextView get() = findViewById(R.id.reader_settings_display)
val ReaderSettingView.sendComments: TextView get() = findViewById(R.id.reader_setting_send_comments)
val ReaderSettingView.brightnessLabel: TextView get() = findViewById(R.id.reader_setting_brightness_label)
val ReaderSettingView.themeLabel: TextView get() = findViewById(R.id.reader_setting_theme_label)
val ReaderSettingView.fontLabel: TextView get() = findViewById(R.id.reader_setting_font_label)
val ReaderSettingView.fontStyle: TextView get() = findViewById(R.id.reader_setting_font_style)
val ReaderSettingView.lineLabel: TextView get() = findViewById(R.id.reader_setting_line_label)
val ReaderSettingView.animationLabel: TextView get() = findViewById(R.id.reader_setting_animation_label)
val ReaderSettingView.fontSystem: TextView get() = findViewById(R.id.reader_setting_font_system)
val ReaderSettingView.fontLato: TextView get() = findViewById(R.id.reader_setting_font_lato)
val ReaderSettingView.fontLibre: TextView get() = findViewById(R.id.reader_setting_font_libre)
val ReaderSettingView.autoUnlockText: TextView get() = findViewById(R.id.reader_auto_unlock_text)
val ReaderSettingView.paragraphCommentsText: TextView get() = findViewById(R.id.reader_paragraph_comments_text)

/** Colours the font size bar for the theme [themeName]; no theme leaves it as it is. */
fun ReaderSettingView.updateFontProgress(themeName: String?) {
    if (themeName != null) setFontProgress(themeName)
}

/** The theme name of the theme button [id], or null for another id. */
fun Map<Int, String>.getOrNull(id: Int): String? = get(id)
