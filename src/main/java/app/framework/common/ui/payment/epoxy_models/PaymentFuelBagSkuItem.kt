/*
 * Confirm-and-pay button for a fuel bag product, filled from a SkuWrapper. Set product first,
 * because it is lateinit, then call refresh, which writes the price into the button text and wires
 * the click to listener.
 */
package app.framework.common.ui.payment.epoxy_models

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.framework.common.ui.payment.SkuWrapper
import com.novelwolf.app.R
import app.binding.PaymentFuelBagSkuItemBinding
import image.ImageLoader

class PaymentFuelBagSkuItem @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context, null, DEFAULT_FLAGS) {

    var listener: View.OnClickListener? = null

    lateinit var product: SkuWrapper

    private val binding: PaymentFuelBagSkuItemBinding by lazy { createBinding() }

    private fun createBinding(): PaymentFuelBagSkuItemBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.item_fuel_bag_sku, this, false)
        addView(view)
        return PaymentFuelBagSkuItemBinding.bind(view)
    }

    fun refresh() {
        val purchase = product.product
        val sku = product.sku

        // Divides the stored price by 100, so 499 becomes 4.99 before it is formatted with the
        // purchase currency.
        val priceAmount = purchase.price / 100f
        var price = ImageLoader.formatPrice(priceAmount, purchase.currency)
        // sku.localPrice is used when present; the formatted price is the fallback when sku or its
        // localPrice is null.
        binding.confirmText.text = context.getString(R.string.pay_dia_confirm_and_pay, sku?.localPrice ?: price)
        binding.root.setOnClickListener {
            // The clicked view is passed on, and nothing happens if listener is null.
            listener?.onClick(it)
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
