package app.framework.common.ui.home.model_helpers

import android.view.ViewParent
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * An Epoxy model that fills its view through a view binding: subclasses write `VB.bind()` (and,
 * where they must clear something, `VB.unbind()`).
 */
abstract class ViewBindingEpoxyModelWithHolder<VB : ViewBinding> : EpoxyModelWithHolder<ViewBindingHolder>() {

    abstract fun VB.bind()

    open fun VB.unbind() {}

    @Suppress("UNCHECKED_CAST")
    override fun bind(holder: ViewBindingHolder) {
        (holder.viewBinding as VB).bind()
    }

    @Suppress("UNCHECKED_CAST")
    override fun unbind(holder: ViewBindingHolder) {
        (holder.viewBinding as VB).unbind()
    }

    override fun createNewHolder(parent: ViewParent): ViewBindingHolder = ViewBindingHolder(javaClass)
}
