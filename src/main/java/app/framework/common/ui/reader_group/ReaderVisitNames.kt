package app.framework.common.ui.reader_group

import com.welvano.app.model.ChapterPageItem
import com.welvano.app.view.ReaderView
import group.deny.reader.config.OptionConfig
import reader.ReaderLayout
import reader.settings

// The names the reader's pieces give the page view, its settings and its chapter.

/** The settings the page is laid out with. */
val ReaderLayout.optionConfig: OptionConfig get() = settings

/** The text position the page shown starts at. */
val ReaderView.currentPosition: Int get() = currentRange().first

/** The price a paid chapter carries; none for a free one. */
val ChapterPageItem.unlockInfo: Int? get() = price.takeIf { it > 0 }
