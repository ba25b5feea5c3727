/*
 * Epoxy view item that shows the book's latest chapter title as a row whose clicks go to listener.
 * Epoxy sets book and listener, then calls bindData; the binding inflates on first use and is
 * reused by every later bind.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.novelwolf.app.R
import app.binding.LatestChapterBinding
import app.bookstore.model.Book

@SuppressLint("NonConstantResourceId")
class DetailCatalogItem : FrameLayout {

    companion object {
        const val DEFAULT_INDEX = 0;
    }

    @AfterPropsSet
    fun bindData() {
        binding.latestChapter.text = book.latestChapterTitle
        // listener is read when the click happens, so a null callback makes the click do nothing.
        binding.root.setOnClickListener {
            listener?.invoke()
        }
    }

    @ModelProp
    lateinit var book: Book

    @CallbackProp
    var listener: (() -> Unit)? = null

    /**
     * The layout is inflated unattached and then added by hand, so each item view holds it once.
     */
    private val binding by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.book_detail_catalog_item, this, false)
        addView(view)
        LatestChapterBinding.bind(view)
    }

    @JvmOverloads
    constructor(
        context: Context
    ) : super(context, null, 0)

}
