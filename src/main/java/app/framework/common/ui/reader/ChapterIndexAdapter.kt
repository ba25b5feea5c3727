package app.framework.common.ui.reader

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.framework.common.ui.bookdetail.index.BookIndexAdapter
import com.elritix.data.network.model.SimpleChapterModel
import com.novelwolf.app.R
import group.deny.reader.config.OptionConfig

/**
 * The reader drawer's catalog: the book page's catalog rows, with the chapter being read picked
 * out, chapters read marked, and every row unlocked once the whole book is.
 */
@Suppress("UNUSED_PARAMETER")
class ChapterIndexAdapter(context: Context, optionConfig: OptionConfig) :
    BookIndexAdapter(context, ArrayList()) {

    /** Ids of the chapters the reader has unlocked. */
    val unlockedIds: MutableSet<Int> get() = ids

    /** The whole book is unlocked. */
    var allUnlocked = false

    /** Ids of the chapters read (the view model's cached ids). */
    val readChapterIds: MutableSet<String> = HashSet()

    /** The chapter being read. */
    var selectedChapterId = 0

    /** The reader's night theme and paged (horizontal) layout, as the catalog's load (and the night theme's change) sets them. */
    var isNight = false
    var isHorizontal = false

    /** Shows [catalog] in place of the rows shown. */
    fun setCatalog(catalog: List<SimpleChapterModel>) {
        chapters.clear()
        chapters.addAll(catalog)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val chapter = chapters[position]
        val title = view.findViewById<TextView>(R.id.index_item_title)
        title.setTextColor(view.resources.getColor(
            if (chapter.id == selectedChapterId) R.color.reader_catalog_current else if (isNight) R.color.white else R.color.reader_text_day, null))
        val state = view.findViewById<TextView>(R.id.index_item_state)
        if (chapter.id.toString() in readChapterIds) state.setText(R.string.catalog_read)
        else if (allUnlocked) state.setText(R.string.catalog_owned)
        return view
    }
}
