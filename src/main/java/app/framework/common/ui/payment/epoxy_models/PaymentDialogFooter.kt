/*
 * Clickable footer for the payment dialog that inflates a bottom-tips layout and passes any tap on
 * it to listener.
 */
package app.framework.common.ui.payment.epoxy_models

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.novelwolf.app.R
import app.binding.ViewAllBinding

class PaymentDialogFooter @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context, null) {

    var listener: (() -> Unit)? = null

    private val binding: ViewAllBinding by lazy { createBinding() }

    init {
        // Touching binding here inflates and attaches the layout during construction; listener is
        // read at tap time, so assigning it later still works.
        binding.root.setOnClickListener { listener?.invoke() }
    }

    private fun createBinding(): ViewAllBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.item_payment_dialog_bottom_tips, this, false)
        addView(view)
        return ViewAllBinding.bind(view)
    }
}
