package reader

import com.welvano.app.view.ReaderView
import group.deny.reader.config.OptionConfig

// The reader page as the page drawables name it: its size, and the settings it was laid out with.

typealias ReaderLayout = ReaderView

/** The settings the pages were last laid out with (the defaults until the first are applied). */
val ReaderView.config: OptionConfig get() = appliedConfig ?: OptionConfig()

val ReaderView.settings: OptionConfig get() = config

fun OptionConfig.currentTheme(): String = theme.id

fun OptionConfig.isNightMode(): Boolean = isDarkMode()
