package app.framework.common.ui.library

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import app.bookstore.model.BookInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import image.ImageLoader
import io.reactivex.subjects.PublishSubject

/**
 * The shelf rows, or the rows of the open folder ([folderName] not empty). In edit mode a row
 * shows a tick; [selectedIds] holds the ticked book ids and [folderCounts] how many are ticked
 * per folder.
 */
class LibraryBookAdapter : BaseQuickAdapter<BookInfo, BaseViewHolder>(R.layout.library_book_item) {

    class SubjectHolder<T> {
        val subject: PublishSubject<T> = PublishSubject.create()
    }

    var isEditMode = false

    var folderName = ""

    val selectedIds = hashSetOf<Int>()

    val folderCounts = hashMapOf<String, Int>()

    val folderCountSubject = SubjectHolder<Pair<String, Int>>()

    val selectionSubject = SubjectHolder<Int>()

    override fun convert(helper: BaseViewHolder, item: BookInfo) {
        val book = item.book
        helper.setText(R.id.library_item_name, book.name)
        helper.setText(
            R.id.library_item_progress,
            if (book.bookId == 0) "" // a collection's row: no book to have read
            else if (item.lastReadChapterId == 0) mContext.getString(R.string.library_unread)
            else mContext.getString(R.string.library_progress, item.lastReadChapterIndex + 1, book.chapterCount)
        )
        val check = helper.getView<CheckBox>(R.id.library_item_check)
        check.visibility = if (isEditMode && book.bookId != 0) View.VISIBLE else View.GONE
        check.isChecked = selectedIds.contains(book.bookId)
        ImageLoader.with(helper.itemView).load(book.cover?.url)
            .into(helper.getView<ImageView>(R.id.library_item_cover))
    }

    override fun convertPayloads(helper: BaseViewHolder, item: BookInfo, payloads: List<Any>) {
        helper.getView<CheckBox>(R.id.library_item_check).isChecked = selectedIds.contains(item.book.bookId)
    }

    /** Ticks every row, or none, and tells the selection's (and the open folder's count's) subscribers. */
    fun selectAll(all: Boolean) {
        selectedIds.clear()
        if (all) selectedIds.addAll(data.map { it.book.bookId }.filter { it > 0 })
        if (folderName.isNotEmpty()) folderCountSubject.subject.onNext(folderName to selectedIds.size.also { folderCounts[folderName] = it })
        selectionSubject.subject.onNext(selectedIds.size)
        notifyDataSetChanged()
    }
}
