package app.framework.common.ui.bookdetail.index

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.elritix.data.network.model.SimpleChapterModel
import com.novelwolf.app.R

/**
 * The catalog rows: a chapter's title, with a mark for a chapter the reader owns, a locked one,
 * or one kept on the device.
 */
open class BookIndexAdapter(private val context: Context, val chapters: MutableList<SimpleChapterModel>) : BaseAdapter() {

  /** Chapter ids the reader owns, out of [total]. */
  val ids: MutableSet<Int> = HashSet()
  var total: Int = 0
  val cachedIds: MutableSet<Int> = HashSet()

  override fun getCount() = chapters.size

  override fun getItem(position: Int) = chapters[position]

  override fun getItemId(position: Int) = chapters[position].id.toLong()

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.book_index_item, parent, false)
    val chapter = chapters[position]
    view.findViewById<TextView>(R.id.index_item_title).text = chapter.title
    view.findViewById<TextView>(R.id.index_item_state).setText(when {
      chapter.id in cachedIds -> R.string.catalog_downloaded
      chapter.id in ids -> R.string.catalog_owned
      chapter.vip == 1 || chapter.lock == 1 -> R.string.catalog_locked
      else -> R.string.catalog_free
    })
    return view
  }
}

/** Opens the reader at the chapter tapped in the catalog. */
class ChapterItemClickListener(private val fragment: BookIndexFragment) : android.widget.AdapterView.OnItemClickListener {
  override fun onItemClick(parent: android.widget.AdapterView<*>, view: View?, position: Int, id: Long) {
    val chapter = parent.adapter.getItem(position) as SimpleChapterModel
    app.framework.common.ui.reader.ReaderActivity.start(fragment.requireContext(), fragment.bookId.toInt(), "catalog", chapter.id)
  }
}
