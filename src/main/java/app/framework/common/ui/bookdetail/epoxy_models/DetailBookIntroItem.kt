/*
 * Epoxy view item that shows a book's intro in a foldable text view, with an arrow that shows the
 * fold state and appears only when the text overflows. Epoxy sets book and listener, then calls
 * bindData once props are set. The first access to binding inflates the layout. Each fold change
 * updates the arrow's selected state and is passed on to listener.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import app.framework.common.ui.bookdetail.FolderTextView
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.novelwolf.app.R
import app.binding.DetailBookIntroBinding
import app.bookstore.model.Book

@SuppressLint("NonConstantResourceId")
class DetailBookIntroItem : FrameLayout {
    @AfterPropsSet
    fun bindData() {
        // An empty intro falls back to the no-intro string, so the text view is never left blank.
        this.binding.bookDetailIntro.text = book.intro.takeIf {
            it.isNotEmpty()
        } ?: context.getString(R.string.detail_no_intro)
        binding.bookDetailIntro.setFoldListener {
            binding.bookDetailDescArrow.isSelected = it
            listener?.invoke(it)
        }
        // Posting defers the arrow check to a later turn of the main thread's message queue, after
        // this bind has set the new text.
        binding.bookDetailIntro.post { binding.bookDetailIntro.updateDescArrow() }
    }


    /**
     * The first access inflates the layout without attaching it, adds it to this frame exactly
     * once, and caches the binding for every later bind.
     */
    private val binding by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.book_detail_item_book_intro, this, false)
        addView(view)
        DetailBookIntroBinding.bind(view)
    }

    // The arrow is only shown when the full text needs more lines than the folded view shows.
    private fun FolderTextView.updateDescArrow() {
        // With foldLine 3, text that needs 5 lines shows the arrow and text that needs 3 hides it;
        // a null layout counts as 0 lines, which hides the arrow.
        binding.bookDetailDescArrow.isGone = (createLayout(fullText)?.lineCount ?: 0) <= foldLine
    }

    @CallbackProp
    var listener: ((Boolean) -> Unit)? = null

    @JvmOverloads
    constructor(
        context: Context
    ) : super(context, null, 0)

    @ModelProp
    lateinit var book: Book
}
