package app.framework.common.ui.home.model_helpers

import android.view.View
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyHolder
import java.lang.reflect.ParameterizedType

/**
 * Holds the view binding of a [ViewBindingEpoxyModelWithHolder]: the binding class is the type
 * argument that the model class (or a class above it) gives, and its static bind(View) makes it.
 */
class ViewBindingHolder(private val modelClass: Class<*>) : EpoxyHolder() {

    lateinit var viewBinding: ViewBinding
        private set

    override fun bindView(itemView: View) {
        val bind = bindingClass(modelClass).getMethod("bind", View::class.java)
        viewBinding = bind.invoke(null, itemView) as ViewBinding
    }

    companion object {
        private fun bindingClass(modelClass: Class<*>): Class<*> {
            var type: Class<*>? = modelClass
            while (type != null) {
                val parent = type.genericSuperclass
                if (parent is ParameterizedType && parent.rawType == ViewBindingEpoxyModelWithHolder::class.java) {
                    return parent.actualTypeArguments[0] as Class<*>
                }
                type = type.superclass
            }
            throw IllegalStateException("${modelClass.name} names no view binding type")
        }
    }
}
