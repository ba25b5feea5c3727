/*
 * One selectable product tile in the purchase dialog, filled from a SkuWrapper by refresh. The
 * caller sets product, position and selectedPosition, then calls refresh. The tile looks selected
 * when the two positions match, and a tap reports its own position to listener. The badge
 * background is copied from the layout's original drawable and recolored for each product.
 */
package app.framework.common.ui.payment.epoxy_models

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.framework.common.ui.payment.SkuWrapper
import com.novelwolf.app.R
import app.binding.ProductItemBinding
import image.ImageLoader

class PaymentSkuDialogItem @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context, null, DEFAULT_FLAGS) {

    var listener: ((position: Int) -> Unit)? = null

    lateinit var product: SkuWrapper

    var position = 0

    var selectedPosition = 0

    private val binding: ProductItemBinding by lazy { createBinding() }

    /**
     * Taken once, so each refresh starts from the layout's original badge background rather than
     * one recolored earlier.
     */
    private val badgeBackgroundState by lazy { binding.itemProductBadge.background?.constantState }

    private fun createBinding(): ProductItemBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.item_google_play_sku_dialog, this, false)
        addView(view)
        return ProductItemBinding.bind(view)
    }

    fun refresh() {
        val purchase = product.product
        val sku = product.sku

        // For example, 199 becomes 1.99 before currency formatting.
        val priceAmount = purchase.price / 100f
        var price = ImageLoader.formatPrice(priceAmount, purchase.currency)
        binding.skuTitle.text = purchase.title
        val vouchers = purchase.vouchers
        // INVISIBLE rather than GONE keeps the voucher line's space in the layout when the text is
        // blank.
        binding.tvSkuVouchers.visibility = if (vouchers.isBlank()) View.INVISIBLE else View.VISIBLE
        binding.tvSkuVouchers.text = context.getString(R.string.purchase_sku_caption_short, vouchers)
        // Same fallback as elsewhere: sku.localPrice when present, otherwise the formatted price.
        binding.localPriceText.text = sku?.localPrice ?: price

        binding.itemProductBadge.apply {
            val badge = purchase.badge
            visibility = if (badge.isBlank()) View.INVISIBLE else View.VISIBLE
            text = badge
            // newDrawable plus mutate gives a separate instance, so setColor does not change other
            // drawables that share the constant state.
            badgeBackgroundState?.newDrawable(resources)?.mutate()?.let { drawable ->
                if (drawable is GradientDrawable) {
                    val badgeColor = purchase.badgeColor
                    // A blank color keeps the layout's color; a non-blank string that
                    // Color.parseColor cannot read makes it throw IllegalArgumentException.
                    if (!badgeColor.isBlank()) {
                        drawable.setColor(Color.parseColor(badgeColor))
                    }
                }
                background = drawable
            }
        }

        // The prize group is shown only when vouchersPrize is above zero, but its text is set in
        // every case.
        binding.tvSkuVouchersPrizeGroup.visibility = if (purchase.vouchersPrize > 0) View.VISIBLE else View.GONE
        binding.skuVouchersPrize.text = context.getString(R.string.purchase_sku_caption_short, purchase.vouchersPrize.toString())

        binding.skuSelectorView.setBackgroundResource(R.drawable.bg_item_payment_list_selector)
        // Both views get the same selected flag, true only when this tile's position equals
        // selectedPosition.
        binding.container.isSelected = selectedPosition == position
        binding.skuSelectorView.isSelected = selectedPosition == position

        binding.root.setOnClickListener {
            listener?.invoke(position)
        }
    }

    companion object {

        const val DEFAULT_FLAGS = 0
    }
}
