/*
 * Builds a dialog from a Recommend list. The caller sets recommend before the dialog is shown.
 * initView writes the title and adds one RecommendDialogSixItem per book to the grid. Each item's
 * click opens that book's detail page and then dismisses the dialog.
 */
package app.framework.common.ui.library.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.bookstore.model.Recommend
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.home.ItemSensorData
import com.novelwolf.app.R

/** The books the library recommends (up to six of [recommend]); a tap opens the book's detail page. */
class LibraryRecommendDialog : BaseDialogFragment<ViewBinding>() {

    var recommend: Recommend? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.library_recommend_dialog, container, false)
        // The layout has no generated binding, so a SAM lambda wraps the inflated view and
        // binding.root returns it.
        return ViewBinding { view }
    }

    override fun initView() {
        val root = binding.root
        // recommend is a plain field, not an argument, so a dialog the system recreates has no
        // list and closes itself at once.
        val list = recommend ?: return dismiss()
        root.findViewById<TextView>(R.id.library_recommend_title).text = list.name
        val grid = root.findViewById<GridLayout>(R.id.library_recommend_books)
        // Only the first six books are added. A shorter list leaves the grid short, and an empty
        // one shows the title alone.
        list.data.take(6).forEachIndexed { index, book ->
            grid.addView(RecommendDialogSixItem(requireContext()).apply {
                this.book = book
                this.recommend = list
                // The book's index in the list (0 to 5) fills both numeric arguments. For example,
                // the third book gets 2 and 2.
                sensorData = ItemSensorData(book.bookId.toString(), index, index, recommendId = list.id.toString())
                onItemClick = { view, clicked, _, _ ->
                    BookDetailActivity.start(view.context, clicked.bookId.toString(), "library_recommend", list.id)
                    dismiss()
                }
                // bind reads the lateinit book, so it must come after the fields above are set.
                bind()
            })
        }
        root.findViewById<View>(R.id.library_recommend_close).setOnClickListener { dismiss() }
    }
}
