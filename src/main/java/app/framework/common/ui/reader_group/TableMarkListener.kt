/*
 * Switches the side panel to bookmarks, the reverse of the contents switch: the catalog is hidden,
 * the bookmark list is shown and the mark tab is selected.
 */
package app.framework.common.ui.reader_group

import android.view.View

internal class TableMarkListener(private val fragment: WelvaNoFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        fragment.mBinding.apply {
            readerCatalogState.visibility = View.GONE
            bookMarkView.visibility = View.VISIBLE
            tableContent.isSelected = false
            tableMark.isSelected = true
        }
    }
}
