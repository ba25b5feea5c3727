/*
 * Epoxy model with a view-binding holder for a comment entrance row whose whole root passes clicks
 * on to listener. Because listener is lateinit, a click before it is set throws
 * UninitializedPropertyAccessException.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.airbnb.epoxy.CallbackProp
import app.binding.DetailCommentEntranceBinding

abstract class DetailCommentEntrance : ViewBindingEpoxyModelWithHolder<DetailCommentEntranceBinding>() {

    @field:CallbackProp
    lateinit var listener: (() -> Unit)

    override fun DetailCommentEntranceBinding.bind() {
        root.setOnClickListener {
            listener.invoke()
        }
    }
}
