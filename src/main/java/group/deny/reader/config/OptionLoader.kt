/*
 * Persists OptionConfig in a private preferences file. load builds a fresh config and replaces
 * each field with its stored value, falling back to that field's built-in default. save writes
 * every field back in one asynchronous apply, using the same keys as load.
 */
package group.deny.reader.config

import android.content.Context

/** Reads and writes the reader settings in the app's preferences. */
object OptionLoader {

    private const val PREFS = "reader_options"

    fun load(context: Context): OptionConfig {
        val p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return OptionConfig().apply {
            // Only the text size is clamped: a stored 30 loads as 26 and a stored 10 loads as 14.
            textSize = p.getInt("text_size", textSize).coerceIn(OptionConfig.TEXT_SIZES)
            // The line index is not range-checked here; lineSpacing in OptionConfig falls back to
            // index 3 for an index out of range.
            lineIndex = p.getInt("line_index", lineIndex)
            // getString may yield null, so the default is applied again.
            themeId = p.getString("theme", themeId) ?: themeId
            nightMode = p.getBoolean("night_mode", nightMode)
            brightness = p.getInt("brightness", brightness)
            animation = p.getInt("flip_animation", animation)
            fullScreen = p.getBoolean("full_screen", fullScreen)
            fontType = p.getInt("font_type", fontType)
            autoUnlock = p.getBoolean("auto_unlock", autoUnlock)
        }
    }

    fun save(context: Context, config: OptionConfig) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt("text_size", config.textSize)
            .putInt("line_index", config.lineIndex)
            .putString("theme", config.themeId)
            .putBoolean("night_mode", config.nightMode)
            .putInt("brightness", config.brightness)
            .putInt("flip_animation", config.animation)
            .putBoolean("full_screen", config.fullScreen)
            .putInt("font_type", config.fontType)
            .putBoolean("auto_unlock", config.autoUnlock)
            .apply()
    }
}
