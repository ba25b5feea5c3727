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

/** The limited-time free countdown (hidden until a countdown runs). */
val ReaderGroupBinding.limitTime: View get() = root.findViewById(R.id.limit_time)

/** The add-to-library button of the top bar. */
val ReaderGroupBinding.readerAddToLibrary: View get() = root.findViewById(R.id.reader_add_to_library)

/** The settings panel: the reader's own bottom panel (reader_group_frag.xml). */
val ReaderGroupBinding.readerSettingView: View get() = readerSettingBackground

/** The bottom panel has one page, its settings: it has no "more" page to switch to. */
@Suppress("UNUSED_PARAMETER")
fun View.setMoreLayout(isMore: Boolean) {}

/** The reader's bottom bar. */
val ReaderGroupBinding.readerBottomPanel: View get() = root.findViewById(R.id.reader_bottom_panel)
