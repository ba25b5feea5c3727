/*
 * Opens the book detail screen for a tapped unlock record, which is read from the fragment's
 * adapter at the tapped position. Comic records only raise a short warning toast.
 */
package app.framework.common.ui.subscribe.record

import android.view.View
import app.framework.common.ui.bookdetail.BookDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.novelwolf.app.R
import toast.toastShort

class SubscribeRecordItemClickListener(private val fragment: SubscribeRecordFragment) :
    OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        fragment.mAdapter.data[position]?.let { subBook ->
            // Types 3 and 6 are comics, which only get a warning.
            when (subBook.type) {
                3, 6 -> {
                    fragment.requireContext().toastShort(
                        fragment.getString(R.string.library_warn_comic)
                    )
                }
                else -> {
                    // The book id is passed as a string, and stat marks the visit as coming from
                    // the unlocked list.
                    BookDetailActivity.start(
                        fragment.requireContext(), subBook.bookId.toString(),
                        stat = "unlocked"
                    )
                }
            }
        }
    }
}
