package app.ui.callback

import android.view.MenuItem
import app.framework.common.ui.bookdetail.BookDetailFragment

/**
 * The book detail toolbar's item, run through the toolbar's own menu, so the fragment's menu
 * handler (download, report, share) acts on it.
 */
internal fun BookDetailFragment.Companion.handleMenuItem(fragment: BookDetailFragment, item: MenuItem): Boolean =
    fragment.mBinding.toolbar.menu.performIdentifierAction(item.itemId, 0)
