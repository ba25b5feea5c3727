/*
 * A static title row: bind sets nothing, so everything it shows comes from the layout.
 */
package app.framework.common.ui.reader.end.epoxy_model

import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import app.binding.EndBookTitleBinding

abstract class EndBookTitleItem : ViewBindingEpoxyModelWithHolder<EndBookTitleBinding>() {
    override fun EndBookTitleBinding.bind() {

    }
}
