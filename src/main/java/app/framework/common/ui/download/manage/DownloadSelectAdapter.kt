/*
 * Lists downloaded books and, in edit mode, tracks which are ticked. A row tap calls toggle, which
 * flips the book in selectedIds and its position in selectedPositions, pushes the new count to
 * countHolder and redraws that row. convert draws each check box from selectedIds.
 * refreshSelection clears both sets and redraws every row, so after isEditMode changes the check
 * boxes show or hide only once it is called.
 */
package app.framework.common.ui.download.manage

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import app.bookstore.model.Download
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import image.ImageLoader
import io.reactivex.subjects.BehaviorSubject

/**
 * The downloaded books. In edit mode a tap ticks a row; [countHolder] publishes how many are
 * ticked.
 */
class DownloadSelectAdapter : BaseQuickAdapter<Download, BaseViewHolder>(R.layout.download_manage_item) {

    /**
     * Starts at 0, so a subscriber sees a count at once.
     */
    class CountHolder {
        val countSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    }

    val countHolder = CountHolder()

    var isEditMode = false

    /**
     * Ticks are kept by book id for drawing the boxes, and by position alongside it.
     */
    val selectedIds = hashSetOf<Int>()

    val selectedPositions = hashSetOf<Int>()

    init {
        // Outside edit mode this listener ignores the tap.
        setOnItemClickListener { _, _, position ->
            if (isEditMode) toggle(position)
        }
    }

    override fun convert(helper: BaseViewHolder, item: Download) {
        helper.setText(R.id.download_item_name, item.bookName)
        // A downloadState of 2 shows the downloading text in place of the chapter count.
        helper.setText(
            R.id.download_item_count,
            if (item.downloadState == 2) mContext.getString(R.string.download_item_downloading)
            else mContext.resources.getQuantityString(R.plurals.download_item_count, item.downloadedChapterNum, item.downloadedChapterNum)
        )
        val check = helper.getView<CheckBox>(R.id.download_item_check)
        check.visibility = if (isEditMode) View.VISIBLE else View.GONE
        check.isChecked = selectedIds.contains(item.bookId)
        ImageLoader.with(helper.itemView).load(item.cover?.vert)
            .into(helper.getView<ImageView>(R.id.download_item_cover))
    }

    fun toggle(position: Int) {
        val id = data[position].bookId
        // remove returns true when the book was ticked, and then its position is unticked too;
        // otherwise both are added.
        if (selectedIds.remove(id)) selectedPositions.remove(position) else {
            selectedIds.add(id)
            selectedPositions.add(position)
        }
        countHolder.countSubject.onNext(selectedIds.size)
        // The count goes out first; only this row is redrawn.
        notifyItemChanged(position)
    }

    /** Clears the selection and redraws every row for the current mode. */
    fun refreshSelection() {
        selectedIds.clear()
        selectedPositions.clear()
        countHolder.countSubject.onNext(0)
        notifyDataSetChanged()
    }
}
