/*
 * Switches the reader's side panel to the table of contents: the catalog is shown, the bookmark
 * list is hidden and the contents tab is marked selected.
 */
package app.framework.common.ui.reader_group

import android.view.View

internal class TabContentListener(private val fragment: WelvaNoFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        fragment.mBinding.apply {
            readerCatalogState.visibility = View.VISIBLE
            bookMarkView.visibility = View.GONE
            tableContent.isSelected = true
            tableMark.isSelected = false
        }
    }
}
