package group.deny.reader.config

import android.graphics.Color
import android.graphics.Typeface

/**
 * The reader's appearance and behaviour settings: text size (sp), line spacing index (the
 * settings panel's line buttons), theme, brightness (-1 follows the system), flip animation,
 * full screen, font (0 system, 1 Lato, 2 Libre Baskerville) and auto-unlock of locked chapters.
 * [OptionLoader] keeps them between runs.
 */
class OptionConfig {

    enum class LANG { zh_CN, zh_TW }

    /** A page theme: its name in the settings panel and its page and text colours. */
    class Theme(val id: String, val background: Int, val text: Int) {
        fun isNight() = id == NIGHT_THEME
    }

    companion object {
        const val NIGHT_THEME = "night_theme"
        val THEMES = listOf(
            Theme("theme.1", Color.parseColor("#F1E8D7"), Color.parseColor("#22162E")),
            Theme("theme.2", Color.parseColor("#F3D89C"), Color.parseColor("#22162E")),
            Theme("theme.3", Color.parseColor("#F0D0DE"), Color.parseColor("#22162E")),
            Theme("theme.4", Color.parseColor("#FFFFFF"), Color.parseColor("#22162E")),
            Theme("theme.5", Color.parseColor("#B3D4B4"), Color.parseColor("#22162E")),
            Theme(NIGHT_THEME, Color.parseColor("#1C1C1C"), Color.parseColor("#99FFFFFF"))
        )
        val TEXT_SIZES = 14..26
        /** Extra line space per line button, as a fraction of the text size. */
        val LINE_SPACINGS = floatArrayOf(0.2f, 0.8f, 0.5f, 0.4f)
    }

    var textSize = 18
    var lineIndex = 3
    /** The day theme picked; night is kept apart, so that the day/night button goes back to it. */
    var themeId = "theme.1"
    var nightMode = false
    var brightness = -1
    var animation = 0
    var fullScreen = false
    var fontType = 0
    var autoUnlock = false

    var typeface: Typeface? = null
        private set

    private val listeners = ArrayList<() -> Unit>()

    val theme: Theme get() = THEMES.firstOrNull { it.id == if (nightMode) NIGHT_THEME else themeId } ?: THEMES[0]

    fun isDarkMode() = theme.isNight()

    fun textColor() = theme.text

    fun lineSpacing() = LINE_SPACINGS.getOrElse(lineIndex) { LINE_SPACINGS[3] }

    fun setTheme(id: String) {
        nightMode = id == NIGHT_THEME
        if (!nightMode) themeId = id
    }

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    /** Tells the views laid out with these settings to apply them. */
    fun notifyChanged() {
        listeners.forEach { it() }
    }
}
