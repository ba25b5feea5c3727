/*
 * Each row shows a book's name, the chapter read last and its cover. In edit mode each row also
 * shows a check box whose tick comes from selectedIds. The ticks are kept as book ids, not
 * positions, so setting new data does not clear them.
 */
package app.framework.common.ui.history

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import entity.BookWithChapter
import image.ImageLoader

/** The history rows: cover, name and the chapter read last; ticks in edit mode. */
class HistoryAdapter : BaseQuickAdapter<BookWithChapter, BaseViewHolder>(R.layout.library_book_item) {

    var isEditMode = false

    /**
     * The fragment reads this set to delete the ticked books, and clears it whenever edit mode
     * changes.
     */
    val selectedIds = hashSetOf<Int>()

    override fun convert(helper: BaseViewHolder, item: BookWithChapter) {
        helper.setText(R.id.library_item_name, item.book.name.orEmpty())
        helper.setText(R.id.library_item_progress, mContext.getString(R.string.history_last_read, item.chapterTitle.orEmpty()))
        val check = helper.getView<CheckBox>(R.id.library_item_check)
        check.visibility = if (isEditMode) View.VISIBLE else View.GONE
        // The tick is set on every bind, because a recycled check box keeps the tick of the row it
        // showed before.
        check.isChecked = selectedIds.contains(item.bookId)
        ImageLoader.with(helper.itemView).load(item.book.vert?.value)
            .into(helper.getView<ImageView>(R.id.library_item_cover))
    }

    fun toggle(position: Int) {
        val id = data[position].bookId
        // remove returns false when the id is absent, so this one line toggles the id. Only the
        // tapped row is redrawn.
        if (!selectedIds.remove(id)) selectedIds.add(id)
        notifyItemChanged(position)
    }
}
