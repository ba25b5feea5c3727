package app.framework.common.ui.reader

import app.binding.ReaderBinding2
import app.framework.common.ui.reader_group.WelvaNoFragment

// The names this package's helpers give the reader fragment's binding.

/** The binding of [fragment]'s view, as the helpers ask the fragment's class for it. */
fun WelvaNoFragment.Companion.getBinding(fragment: ReaderFragment): ReaderBinding2 = fragment.binding

/** The page view, as the reader's pieces name it. */
val ReaderBinding2.readerView: com.welvano.app.view.ReaderView get() = readerPageView
/** The pieces' names for the reader's top bar and menu (the settings panel). */
val ReaderBinding2.topBar get() = topPanel
val ReaderBinding2.menuPanel get() = readerSettingBackground
/** The reader menu: the settings panel. */
val ReaderBinding2.readerMenu: ReaderSettingView get() = readerSettingView

/** The catalog's chapter list. */
val ReaderBinding2.catalogList: android.widget.ListView get() = readerCatalog
