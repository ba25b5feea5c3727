package app.framework.common.ui.reader_group

import group.deny.reader.config.OptionConfig
import reader.ReaderLayout
import reader.settings

// The names the reader's helpers give the page view (the fragment's readerTracker) and its settings.

/** The settings the page is laid out with. */
val ReaderLayout.helper: OptionConfig get() = settings

/** The page's theme, night or day. */
val OptionConfig.dataSource: OptionConfig.Theme get() = theme

