package app.framework.common.ui.reader_group

import android.widget.ListView
import android.widget.TextView
import com.novelwolf.app.R
import databinding.ReaderGroupBinding
import group.deny.reader.config.OptionConfig
import reader.ReaderLayout
import reader.settings

// The names the reader's helpers give the page view (the fragment's readerTracker), its settings
// and the catalog's views.

/** The settings the page is laid out with. */
val ReaderLayout.helper: OptionConfig get() = settings

/** The page's theme, night or day. */
val OptionConfig.dataSource: OptionConfig.Theme get() = theme

/** The drawer's catalog list and its chapter count. */
val ReaderGroupBinding.readerCatalog: ListView get() = listView
val ReaderGroupBinding.chaptersTotalDes: TextView get() = root.findViewById(R.id.chapters_total_des)
