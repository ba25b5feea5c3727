/*
 * When the settings stub inflates, binds the inflated view. Among the setting entries it shows
 * only the catalog entry and its bubble, hiding the comments, mode and display entries. It then
 * sends taps on the root to a MoreClickListener built with 2.
 */
package app.framework.common.ui.reader

import android.view.View
import android.view.ViewStub
import app.framework.common.ui.genre.more.MoreClickListener
import app.binding.ReaderSettingBinding

class ReaderGuideInflateListener(private val fragment: ReaderFragment): ViewStub.OnInflateListener
{
    override fun onInflate(stub: ViewStub?, inflated: View?) {
        // The !! throws if no inflated view is passed.
        val settingBinding = ReaderSettingBinding.bind(inflated!!)
        settingBinding.apply {
            readerSettings.visibility = View.VISIBLE
            // INVISIBLE keeps the hidden entries' space in the layout, unlike GONE.
            readerSettingSendComments.visibility = View.INVISIBLE
            readerSettingCatalog.visibility = View.VISIBLE
            bubbleCatalog.visibility = View.VISIBLE
            readerSettingMode.visibility = View.INVISIBLE
            bubbleMode.visibility = View.INVISIBLE
            readerSettingsDisplay.visibility = View.INVISIBLE
            bubbleDisplay.visibility = View.INVISIBLE
            root.setOnClickListener(MoreClickListener(2,
                settingBinding, fragment))
        }
    }
}
