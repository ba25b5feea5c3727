/*
 * Sends clicks from three unrelated screens through one handler, choosing the branch by kind and
 * casting target and payload to the types that branch needs. Genre clicks go to the list item's
 * callback. Reader-sign clicks show a tooltip popup. Any other kind steps through the reader
 * settings panel. Only the first two branches report the click to Sensors analytics.
 */
package app.framework.common.ui.genre.more

import android.view.View
import app.framework.common.ui.reader.PromptTextCallback
import app.framework.common.ui.reader.ReaderFragment
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.binding.ReaderSettingBinding
import app.bookstore.model.BookFreeInfo
import per.goweii.anylayer.Align
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.PopupLayer

/**
 * Nothing checks target or payload against kind, so a mismatched pair throws ClassCastException
 * when clicked.
 */
class MoreClickListener(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : View.OnClickListener {
    companion object {
        const val KIND_STORE_HOME_GENRE: Int = 0
        const val KIND_READER_SIGN: Int = 1
        const val KIND_READER_CATALOG: Int = 2
    }

    override fun onClick(view: View) {
        when (kind) {
            // onGenreClick is nullable, so a missing callback does nothing, but the click is still
            // tracked. payload must be a String, and the book id is passed as text.
            KIND_STORE_HOME_GENRE -> {
                ((target as BookGenreListItem).onGenreClick?.invoke(payload as String, target.book.id.toString()))
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            KIND_READER_SIGN -> {
                (target as ReaderFragment)
                    .apply {
                        // The popup is anchored to the fragment's limitTime view and opens below
                        // it, with right edges aligned.
                        val popup = PopupLayer(binding.limitTime)
                        popup.direction(Align.Direction.VERTICAL)
                        popup.horizontal(Align.Horizontal.ALIGN_RIGHT)
                        popup.vertical(Align.Vertical.BELOW)
                        popup.outsideInterceptTouchEvent(false)
                        popup.contentView(R.layout.layout_reader_popup_limit_tooltip)
                        popup.animStyle(DialogLayer.AnimStyle.ALPHA)
                        // Inside apply the receiver is ReaderFragment, so the listener's payload
                        // needs this@MoreClickListener. It must be a BookFreeInfo whose promptText
                        // fills the tooltip.
                        popup.bindData(PromptTextCallback((this@MoreClickListener.payload as BookFreeInfo).promptText))
                        popup.show()
                    }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            else -> {
                // Steps from the catalog page to the mode page, then to the display page, then closes the panel.
                (target as ReaderSettingBinding)
                    .let { binding ->
                        if (binding.readerSettingCatalog.visibility == View.VISIBLE) {
                            // Each page has a matching bubble, and both are set together so that
                            // only the shown page keeps its bubble.
                            binding.readerSettingCatalog.visibility = View.INVISIBLE
                            binding.readerSettingsDisplay.visibility = View.INVISIBLE
                            binding.readerSettingMode.visibility = View.VISIBLE
                            binding.bubbleMode.visibility = View.VISIBLE
                            binding.bubbleDisplay.visibility = View.INVISIBLE
                            binding.bubbleCatalog.visibility = View.INVISIBLE
                        } else {
                            // If the catalog is hidden and the mode page is showing, the next step
                            // is the display page.
                            if (binding.readerSettingMode.visibility == View.VISIBLE) {
                                binding.readerSettingCatalog.visibility = View.INVISIBLE
                                binding.bubbleCatalog.visibility = View.INVISIBLE
                                binding.readerSettingMode.visibility = View.INVISIBLE
                                binding.bubbleMode.visibility = View.INVISIBLE
                                binding.readerSettingsDisplay.visibility = View.VISIBLE
                                binding.bubbleDisplay.visibility = View.VISIBLE
                            } else {
                                // In any other state, such as the display page, the whole panel
                                // becomes GONE and payload, cast to ReaderFragment, toggles its
                                // bars.
                                binding.readerSettings.visibility = View.GONE
                                (payload as ReaderFragment).toggleBars()
                            }
                        }
                    }
            }
        }
    }
}
