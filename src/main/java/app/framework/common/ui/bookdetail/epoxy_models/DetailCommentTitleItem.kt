/*
 * Epoxy view item for the fixed comment section title. It has no props, so bindData only reads the
 * lazy binding, which inflates the layout into this frame on the first bind; later binds reuse the
 * same views.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.epoxy.AfterPropsSet
import com.novelwolf.app.R
import app.binding.DetailCommentTitleBinding

@SuppressLint("NonConstantResourceId")
class DetailCommentTitleItem : FrameLayout {

    /**
     * Inflating unattached and then calling addView inside the lazy block ensures the title is
     * added exactly once.
     */
    private val binding by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.book_detail_item_comment_title, this, false)
        addView(view)
        DetailCommentTitleBinding.bind(view)
    }

    // Touching the binding inflates the title layout.
    @AfterPropsSet
    fun bindData() {
        binding
    }

    @JvmOverloads
    constructor(
        context: Context
    ) : super(context, null, 0)
}
