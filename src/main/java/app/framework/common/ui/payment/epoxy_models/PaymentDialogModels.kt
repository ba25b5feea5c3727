/*
 * Each model builds its own view in buildView and returns 0 from getDefaultLayout, so its
 * getViewType gives Epoxy a distinct id to group recycled views by. The only exception is the
 * heading, which inflates a layout. Every setter returns the model, so the controller can chain
 * the calls. equals and hashCode add the bound data to EpoxyModel's own, so a change in those
 * fields makes Epoxy bind the model again.
 */
package app.framework.common.ui.payment.epoxy_models

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.ui.payment.SkuWrapper
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R

/*
 * The Epoxy models of the payment dialog that PaymentDialogController builds: the pay channel
 * carousel, the row of coin packs and its cards, the packs heading and the pay button.
 */

private fun <V : View> V.fullWidth() = apply {
    // Full width, height wrapping the content; apply returns the view so buildView can chain it.
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** The pay channels side by side, [spacing] between them, scrolled to [initialPosition]. */
class PaymentChannelCarouselModel_ : EpoxyModel<Carousel>() {
    /**
     * Returns this subtype, so id() can sit in a chain with the setters below.
     */
    override fun id(key: CharSequence?): PaymentChannelCarouselModel_ = apply { super.id(key) }

    private var initialPosition = 0
    private var spacing: RecyclerView.ItemDecoration? = null
    private var models: List<EpoxyModel<*>> = emptyList()

    fun initialPosition(position: Int) = apply { initialPosition = position }

    fun spacing(decoration: RecyclerView.ItemDecoration) = apply { spacing = decoration }

    fun models(models: List<EpoxyModel<*>>) = apply { this.models = models }

    override fun getDefaultLayout(): Int = 0

    override fun getViewType(): Int = R.id.money_model_channel_carousel

    override fun buildView(parent: ViewGroup): View = Carousel(parent.context).fullWidth()

    override fun bind(view: Carousel) {
        // The Carousel is recycled, so without clearing first, every bind would add one more
        // spacing decoration.
        while (view.itemDecorationCount > 0) view.removeItemDecorationAt(0)
        spacing?.let { view.addItemDecoration(it) }
        view.setModels(models)
        // Scrolls after the models are set, so the position refers to the new list.
        view.scrollToPosition(initialPosition)
    }

    /**
     * Equality covers the id and the channel models. A change to initialPosition or spacing alone
     * leaves the model equal.
     */
    override fun equals(other: Any?) = other is PaymentChannelCarouselModel_ && super.equals(other) && other.models == models
    override fun hashCode() = 31 * super.hashCode() + models.hashCode()
}

/** The row of coin packs ([PaymentHorizontalScroller]), scrolled to the selected one. */
class PaymentSkuListModel_ : EpoxyModel<PaymentHorizontalScroller>() {
    override fun id(key: CharSequence?): PaymentSkuListModel_ = apply { super.id(key) }

    private var selectedIndex = 0
    private var skus: List<EpoxyModel<*>> = emptyList()

    fun selectedIndex(index: Int) = apply { selectedIndex = index }

    fun skus(models: List<EpoxyModel<*>>) = apply { skus = models }

    override fun getDefaultLayout(): Int = 0

    override fun getViewType(): Int = R.id.money_model_sku_list

    override fun buildView(parent: ViewGroup): View = PaymentHorizontalScroller(parent.context).fullWidth()

    override fun bind(view: PaymentHorizontalScroller) {
        view.scrollPosition = selectedIndex
        view.setModels(skus)
        view.setModelsToController()
    }

    override fun equals(other: Any?) = other is PaymentSkuListModel_ && super.equals(other) &&
        other.selectedIndex == selectedIndex && other.skus == skus
    /**
     * Combines the base hash, selectedIndex and the card models, the same fields equals compares.
     */
    override fun hashCode() = (31 * super.hashCode() + selectedIndex) * 31 + skus.hashCode()
}

/** A coin pack card of the row ([PaymentSkuDialogItem]); a tap reports its [index]. */
class PaymentSkuModel_ : EpoxyModel<PaymentSkuDialogItem>() {
    override fun id(key: CharSequence?): PaymentSkuModel_ = apply { super.id(key) }

    private var index = 0
    private var selectedIndex = 0
    /**
     * lateinit: bind, equals or hashCode before sku() throw UninitializedPropertyAccessException.
     */
    private lateinit var sku: SkuWrapper
    private var click: ((Int) -> Unit)? = null

    fun index(index: Int) = apply { this.index = index }

    fun selectedIndex(index: Int) = apply { selectedIndex = index }

    fun sku(sku: SkuWrapper) = apply { this.sku = sku }

    fun onClick(listener: (Int) -> Unit) = apply { click = listener }

    override fun getDefaultLayout(): Int = 0

    override fun getViewType(): Int = R.id.money_model_sku_card

    override fun buildView(parent: ViewGroup): View = PaymentSkuDialogItem(parent.context).apply {
        // Wraps content both ways so cards sit side by side in the row.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: PaymentSkuDialogItem) {
        view.position = index
        view.selectedPosition = selectedIndex
        view.product = sku
        view.listener = click
        // Called after every field is set, so the card redraws from the values of this bind.
        view.refresh()
    }

    override fun equals(other: Any?) = other is PaymentSkuModel_ && super.equals(other) &&
        other.index == index && other.selectedIndex == selectedIndex && other.sku == sku
    override fun hashCode() = ((31 * super.hashCode() + index) * 31 + selectedIndex) * 31 + sku.hashCode()
}

/** "Confirm and pay" with the selected pack's price ([PaymentFuelBagSkuItem]). */
class PaymentSummaryModel_ : EpoxyModel<PaymentFuelBagSkuItem>() {
    override fun id(key: CharSequence?): PaymentSummaryModel_ = apply { super.id(key) }

    /**
     * Like the card's, this must be set through sku() before bind, equals or hashCode run.
     */
    private lateinit var sku: SkuWrapper
    private var click: (() -> Unit)? = null

    fun sku(sku: SkuWrapper) = apply { this.sku = sku }

    fun onPayClick(listener: () -> Unit) = apply { click = listener }

    override fun getDefaultLayout(): Int = 0

    override fun getViewType(): Int = R.id.money_model_summary

    override fun buildView(parent: ViewGroup): View = PaymentFuelBagSkuItem(parent.context).fullWidth()

    override fun bind(view: PaymentFuelBagSkuItem) {
        view.product = sku
        // A fresh listener each bind reads click when tapped; with no listener set, a tap does
        // nothing.
        view.listener = View.OnClickListener { click?.invoke() }
        view.refresh()
    }

    override fun equals(other: Any?) = other is PaymentSummaryModel_ && super.equals(other) && other.sku == sku
    override fun hashCode() = 31 * super.hashCode() + sku.hashCode()
}

/** The dialog's packs heading; [forceDiscount] is the best bonus in percent, shown when positive. */
class PaymentSkuListTitleDialogItem_ : PaymentSkuListTitleDialogItem() {
    override fun id(key: CharSequence?): PaymentSkuListTitleDialogItem_ = apply { super.id(key) }

    override fun getDefaultLayout(): Int = R.layout.item_payment_sku_list_title_dialog

    /**
     * Writes the inherited upPercent, which equals and hashCode below include.
     */
    fun forceDiscount(percent: Int) = apply { upPercent = percent }

    override fun equals(other: Any?) = other is PaymentSkuListTitleDialogItem_ && super.equals(other) && other.upPercent == upPercent
    override fun hashCode() = 31 * super.hashCode() + upPercent
}
