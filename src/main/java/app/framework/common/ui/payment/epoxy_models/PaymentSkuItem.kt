/*
 * Shows one purchasable pack as a card. The view inflates its layout into itself, and bindProduct
 * fills the title, caption, price, badge and voucher line from the assigned SkuWrapper. A store
 * price, when present, wins over the price computed from the pack's own amount. Callers must set
 * product, and listener if taps matter, before calling bindProduct.
 */
package app.framework.common.ui.payment.epoxy_models

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.framework.common.ui.payment.SkuWrapper
import com.novelwolf.app.R
import databinding.ItemGooglePlaySkuBinding
import util.formatPrice

class PaymentSkuItem constructor(
    context: Context
) : FrameLayout(context, null, 0) {

    /**
     * Must be assigned before bindProduct or sku is read; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var product: SkuWrapper

    var listener: ((SkuWrapper) -> Unit)? = null

    /** The pack, as the shared click dispatcher hands it to [listener]. */
    val sku: SkuWrapper get() = product

    /**
     * Inflated on first access without attaching and then added as a child of this view, so the
     * first bindProduct call builds the layout.
     */
    private val binding: ItemGooglePlaySkuBinding by lazy {
        ItemGooglePlaySkuBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.item_google_play_sku, this, false
            ).also { addView(it) }
        )
    }

    fun bindProduct() {

        val p = product.product
        val sku = product.sku

        // The amount is kept in hundredths: a price of 499 becomes 4.99 before it is formatted in
        // the pack's currency.
        var price = formatPrice(p.price / 100.0f, p.currency)
        binding.gpSkuTitle.text = p.name.trim()
        binding.gpSkuCaption.isVisible = p.caption.isNotBlank()
        binding.gpSkuCaption.text = context.getString(R.string.purchase_sku_caption, p.caption)
        // A store-provided price replaces the locally formatted one
        binding.gpSkuPrice.text = sku?.price ?: price

        // mutate keeps the colour change from reaching other views that share this background; the
        // cast fails if the background is not a GradientDrawable.
        val bk = binding.itemProductBadge.background.mutate() as GradientDrawable
        val productBk = p.badgeText
        if (productBk.isNotEmpty()) {
            val color = p.badgeColor
            if (color.isNotEmpty()) {
                bk.setColor(
                    Color.parseColor(color)
                )
            } else {
                bk.colors = intArrayOf(
                    Color.parseColor("#ff" + "FF6600"),
                    Color.parseColor("#ff" + "FF9000")
                )
            }
            binding.itemProductBadge.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.itemProductBadge.text = productBk
            binding.itemProductBadge.visibility = View.VISIBLE
        } else {
            binding.itemProductBadge.text = ""
            binding.itemProductBadge.setTextColor(ContextCompat.getColor(context, R.color.color_F55757))
            binding.itemProductBadge.visibility = View.GONE
        }

        binding.tvSkuVouchersPrize.isVisible = p.voucherPrize > 0
        binding.tvSkuVouchersPrize.text =
            context.getString(R.string.purchase_sku_caption_short_unit, p.voucherPrize)
        // The click reads product when tapped, so a later rebind changes what is delivered; with
        // no listener set, the tap does nothing.
        binding.root.setOnClickListener {
            listener?.invoke(product)
        }

    }

}
