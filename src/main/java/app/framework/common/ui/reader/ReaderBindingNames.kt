package app.framework.common.ui.reader

import android.view.View
import com.novelwolf.app.R
import app.framework.common.ui.reader_group.WelvaNoFragment
import databinding.ReaderGroupBinding

// The names this package's helpers give the reader fragment's binding and its views.

/** The binding of [fragment]'s view, as the helpers ask the fragment's class for it. */
fun WelvaNoFragment.Companion.getBinding(fragment: ReaderFragment): ReaderGroupBinding = fragment.binding

/** The catalog and bookmarks drawer. */
val ReaderGroupBinding.readerDrawer get() = drawerLayout

/** The reader's bottom bar. */
val ReaderGroupBinding.readerBottomPanel: View get() = root.findViewById(R.id.reader_bottom_panel)
