package group.deny.app.util

import android.content.res.Resources
import java.util.Locale

/**
 * The app's languages: which locale a requested or system locale resolves to, and the store
 * section (the content language code the server and the reader use) of each.
 */
object LocaleUtil {

    /** Language code → section id, as the reader maps section ids back to languages. */
    private val sections = LinkedHashMap<String, Int>()

    private val defaultLocale: Locale = Locale.US

    fun initialize() {
        if (sections.isNotEmpty()) return
        sections["en"] = 7
        sections["es"] = 9
        sections["in"] = 11
        sections["pt"] = 13
        sections["th"] = 17
        sections["ru"] = 21
        sections["fr"] = 25
        sections["de"] = 27
        sections["zh"] = 1
    }

    /**
     * Returns the supported locale for [locale], or for the system locale when null; a language
     * the app does not offer falls back to English (US).
     */
    fun resolve(locale: Locale?): Locale {
        initialize()
        val wanted = locale ?: Resources.getSystem().configuration.locales.get(0) ?: return defaultLocale
        val language = normalize(wanted.language)
        if (!sections.containsKey(language)) return defaultLocale
        return if (language == "zh") {
            if (isTraditional(wanted)) Locale.TRADITIONAL_CHINESE else Locale.SIMPLIFIED_CHINESE
        } else {
            Locale(language, wanted.country)
        }
    }

    /**
     * The section id of [locale]: traditional Chinese is 2, simplified 1; unknown languages use
     * the English section.
     */
    fun getSectionId(locale: Locale): Int {
        initialize()
        val language = normalize(locale.language)
        if (language == "zh" && isTraditional(locale)) return 2
        return sections[language] ?: sections.getValue("en")
    }

    /** Java still reports Indonesian under its legacy code "in"; "id" is accepted too. */
    private fun normalize(language: String) = if (language == "id") "in" else language

    private fun isTraditional(locale: Locale) =
        locale.script == "Hant" || locale.country in setOf("TW", "HK", "MO")
}
