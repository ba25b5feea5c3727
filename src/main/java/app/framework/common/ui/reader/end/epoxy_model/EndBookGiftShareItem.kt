/*
 * Sends taps on three action views to one callback as fixed indices: 0 for gift, 1 for comment and
 * 2 for shelf. The callback is left out of the model hash, so changing only the callback does not
 * make Epoxy rebind.
 */
package app.framework.common.ui.reader.end.epoxy_model

import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import app.binding.EndBookGiftShareBinding
import com.airbnb.epoxy.EpoxyAttribute

abstract class EndBookGiftShareItem : ViewBindingEpoxyModelWithHolder<EndBookGiftShareBinding>() {
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var onIndexSelected: ((Int) -> Unit)? = null

    override fun EndBookGiftShareBinding.bind() {
        giftAction.setOnClickListener {
            onIndexSelected?.invoke(0)
        }
        commentAction.setOnClickListener {
            onIndexSelected?.invoke(1)
        }
        shelfAction.setOnClickListener {
            onIndexSelected?.invoke(2)
        }
    }
}
