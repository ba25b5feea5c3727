package app.framework.common.ui.payment.epoxy_models

import android.view.View
import android.view.ViewGroup
import app.framework.common.ui.payment.SkuWrapper
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.VisibilityState
import com.elritix.domain.model.ActOperation
import com.novelwolf.app.R
import app.bookstore.model.PaymentChannel

/*
 * The Epoxy models of the recharge page that PaymentController builds, one per item (the tips
 * footer, which opens the help centre, is PaymentFooterItem_): the view
 * items (coin pack, banner, tips) are built in code, the binding items take their layouts.
 */

/** A coin pack card ([PaymentSkuItem]). */
class PaymentSkuItem_ : EpoxyModel<PaymentSkuItem>() {
    private lateinit var sku: SkuWrapper
    private var click: ((SkuWrapper) -> Unit)? = null

    fun bindSku(sku: SkuWrapper) = apply { this.sku = sku }

    fun onClick(listener: (SkuWrapper) -> Unit) = apply { click = listener }

    override fun getDefaultLayout(): Int = 0

    override fun getViewType(): Int = R.id.money_model_sku

    override fun buildView(parent: ViewGroup): View = PaymentSkuItem(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: PaymentSkuItem) {
        view.product = sku
        view.listener = click
        view.bindProduct()
    }

    override fun equals(other: Any?) = other is PaymentSkuItem_ && super.equals(other) && other.sku == sku
    override fun hashCode() = 31 * super.hashCode() + sku.hashCode()
}

/** The activity banner ([PaymentBanner]). */
class ActBannerItem_ : EpoxyModel<PaymentBanner>() {
    private lateinit var operation: ActOperation
    private var click: (() -> Unit)? = null
    private var visibility: ((Boolean) -> Unit)? = null

    fun bindOperation(operation: ActOperation) = apply { this.operation = operation }

    fun onClick(listener: () -> Unit) = apply { click = listener }

    fun onVisibilityChanged(listener: (Boolean) -> Unit) = apply { visibility = listener }

    override fun getDefaultLayout(): Int = 0

    override fun getViewType(): Int = R.id.money_model_banner

    override fun buildView(parent: ViewGroup): View = PaymentBanner(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: PaymentBanner) {
        view.act = operation
        view.listener = click
        view.visibleChangeListener = visibility
        view.loadBanner()
    }

    override fun onVisibilityStateChanged(visibilityState: Int, view: PaymentBanner) {
        when (visibilityState) {
            VisibilityState.VISIBLE -> view.handleAction(5)
            VisibilityState.INVISIBLE -> view.handleAction(6)
        }
    }
}

/** The coin packs heading. */
class PaymentSkuListTitleItem_ : PaymentSkuListTitleItem() {
    override fun getDefaultLayout(): Int = R.layout.view_payment_sku_list_title
}

/** The pay channels heading; a single channel is "the current payment mode". */
class PaymentChannelTitleItem_ : PaymentChannelTitleItem() {
    override fun id(key: CharSequence?): PaymentChannelTitleItem_ = apply { super.id(key) }

    override fun getDefaultLayout(): Int = R.layout.view_payment_channel_title_item

    fun isSingle(single: Boolean) = apply { currentMode = single }

    override fun equals(other: Any?) = other is PaymentChannelTitleItem_ && super.equals(other) && other.currentMode == currentMode
    override fun hashCode() = 31 * super.hashCode() + currentMode.hashCode()
}

/** A pay channel; the only channel gets no check mark. */
class PaymentChannelItem_ : PaymentChannelItem() {
    override fun id(key: CharSequence?): PaymentChannelItem_ = apply { super.id(key) }

    override fun getDefaultLayout(): Int = R.layout.view_payment_channel_item

    fun bindChannel(channel: PaymentChannel) = apply { paymentChannel = channel }

    fun setSelected(selected: Boolean) = apply { this.selected = selected }

    fun setSingle(single: Boolean) = apply { checkHidden = single }

    fun onClick(click: (String) -> Unit) = apply { listener = click }

    /* The payment dialog's names for the same settings. */

    fun channel(channel: PaymentChannel) = bindChannel(channel)

    fun selected(selected: Boolean) = setSelected(selected)

    fun single(single: Boolean) = setSingle(single)

    fun clickListener(click: (String) -> Unit) = onClick(click)

    /** 4: the channel as the current payment mode (no extra-discount label). */
    fun displayMode(mode: Int) = apply { style = mode }

    override fun equals(other: Any?) = other is PaymentChannelItem_ && super.equals(other) &&
        other.paymentChannel == paymentChannel && other.selected == selected && other.checkHidden == checkHidden &&
        other.style == style
    override fun hashCode() = (31 * super.hashCode() + paymentChannel.hashCode()) * 31 + selected.hashCode()
}
