/*
 * Shows the reading guide overlay after toggling the bars; tapping the overlay hides it again.
 */
package app.framework.common.ui.reader_group

import android.view.View

fun ensureToolbarShowGuide(
    fragment: WelvaNoFragment,
) {
    with(fragment.mBinding.readerGuider.guideReaderRoot) {
        setOnClickListener {
            it.visibility = View.GONE
        }
        fragment.toggleBars()
        visibility = View.VISIBLE
    }
}
