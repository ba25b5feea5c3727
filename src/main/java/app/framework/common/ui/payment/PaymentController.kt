/*
 * Builds the Epoxy model list for the payment screen from state set by the host. In order, it
 * holds an optional activity banner, a channel title and horizontal channel carousel, a title with
 * one row per SKU, and a footer. Each setter stores its data and requests a rebuild, but nothing
 * is shown until both SKUs and channels are non-empty. Clicks leave through one listener as type
 * codes 13 (SKU), 14 (banner) and 15 (channel), while banner visibility goes to a separate
 * callback.
 */
package app.framework.common.ui.payment

import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.home.model_helpers.carouselNoSnapBuilder
import app.framework.common.ui.payment.epoxy_models.ActBannerItem_
import app.framework.common.ui.payment.epoxy_models.PaymentChannelItem_
import app.framework.common.ui.payment.epoxy_models.PaymentChannelTitleItem_
import app.framework.common.ui.payment.epoxy_models.PaymentFooterItem_
import app.framework.common.ui.payment.epoxy_models.PaymentSkuItem_
import app.framework.common.ui.payment.epoxy_models.PaymentSkuListTitleItem_
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.GroupModel_
import com.novelwolf.app.R
import app.bookstore.model.ActivityContext
import app.bookstore.model.PaymentChannel

class PaymentController : EpoxyController() {
    /**
     * This channel name is matched against each PaymentChannel.channel to mark the selected card;
     * null marks none. It is also part of each SKU row's id.
     */
    var currentSelectedChannel: String? = null
    private var skus: List<SkuWrapper>? = null

    private var paymentChannels: List<PaymentChannel>? = null

    private var epoxyOnItemClickListener: EpoxyOnItemClickListener? = null

    /**
     * Clicks are forwarded with their numeric type code; nothing happens when no listener is set.
     */
    private fun onItemClicked(type: Int, args: Any? = null, id: String? = null) {
        epoxyOnItemClickListener?.onClick(type, args, id)
    }

    private var bannerItemVisibleChangeListener: ((String, String, String, Boolean, String, String) -> Unit)? =
        null

    //banner内部数据
    private var act: ActivityContext? = null

    private fun onBannerVisibleChangeListener(
        type: String,
        id: String,
        pos: String,
        isVisible: Boolean,
        eventId: String,
        groupId: String
    ) {
        bannerItemVisibleChangeListener?.invoke(type, id, pos, isVisible, eventId, groupId)
    }

    override fun buildModels() {
        // The early return leaves the model list empty, so the screen stays blank until
        // setProducts supplies two non-empty lists.
        if (skus.isNullOrEmpty() || paymentChannels.isNullOrEmpty()) return

        skus?.let { skuList ->
            act?.let { act ->
                if (act.actBanners.isNotEmpty()) {
                    // Only the first banner of the activity context is shown. Its visibility
                    // reports pass "2" as the type argument along with that banner's fields
                    // converted to strings.
                    ActBannerItem_().apply {
                        id("paymentActBanner")
                        bindOperation(act.actBanners[0])
                        onClick {
                            onItemClicked(14, act.actBanners[0])
                        }
                        onVisibilityChanged { visible ->
                            onBannerVisibleChangeListener(
                                "2",
                                act.actBanners[0].id.toString(),
                                act.actBanners[0].popPosition.toString(),
                                visible,
                                act.actBanners[0].eventId.toString(),
                                act.actBanners[0].groupId.toString()
                            )
                        }
                        addTo(this@PaymentController)
                    }
                }
            }

            paymentChannels.let { channels ->
                if (channels != null && channels.size >= 1) {
                    PaymentChannelTitleItem_().apply {
                        id("paymentChannelTitle")
                        // isSingle, and setSingle on each card below, are true only when exactly
                        // one channel is offered.
                        isSingle(channels.size == 1)
                        addTo(this@PaymentController)
                    }
                    GroupModel_().apply {
                        id("paymentChannelsList")
                        layout(R.layout.nested_scroll_host_group)
                        carouselNoSnapBuilder {
                            id("carouselNoSnap")
                            paddingDp(0)
                            // The decoration gets the same list as the carousel, so its last-item
                            // check matches the number of cards added below.
                            itemDecoration(CarouselItemDecoration(channels))
                            channels.forEach {
                                // Item ids include the channel name, so two channels with the same
                                // name would produce duplicate model ids.
                                PaymentChannelItem_().also { item ->
                                    item.id("paymentChannelItem ${it.channel}")
                                    item.bindChannel(it)
                                    // Selection is compared at build time, so a new selection
                                    // appears only after updateCurrentChannel triggers a rebuild.
                                    item.setSelected(this@PaymentController.currentSelectedChannel == it.channel)
                                    item.setSingle(channels.size == 1)
                                    item.onClick { channelName ->
                                        this@PaymentController.onItemClicked(15, channelName)
                                    }
                                    add(item)
                                }
                            }
                        }
                    }.addTo(this@PaymentController)
                }
            }

            PaymentSkuListTitleItem_().id("paymentSkuListTitle").addTo(this@PaymentController)

            skuList.forEach { sku ->
                PaymentSkuItem_().apply {
                    // Because the selected channel is part of the id, every SKU row gets a new id
                    // when the channel changes. Epoxy then treats the rows as new models rather
                    // than as updates.
                    id("paymentSkuItem ${sku.product.id} $currentSelectedChannel")
                    bindSku(sku)
                    onClick { _ ->
                        onItemClicked(13, sku)
                    }
                }.addTo(this@PaymentController)
            }

            PaymentFooterItem_().id("paymentFooter").addTo(this@PaymentController)
        }
    }

    fun setProducts(
        channels: List<PaymentChannel>,
        list: List<SkuWrapper>
    ) {
        this.skus = list
        this.paymentChannels = channels
        requestModelBuild()
    }

    fun setOnEpoxyItemClickedListener(listener: EpoxyOnItemClickListener?) {
        this.epoxyOnItemClickListener = listener
    }

    fun setOnBannerItemVisibleChangeListener(listener: ((String, String, String, Boolean, String, String) -> Unit)?) {
        this.bannerItemVisibleChangeListener = listener
    }

    fun setActBanner(act: ActivityContext) {
        this.act = act
        // The banner is stored even before products arrive. Without SKUs the rebuild is skipped,
        // and the next setProducts call picks the banner up.
        if (skus == null) return
        requestModelBuild()
    }

    fun updateCurrentChannel(channel: String) {
        this.currentSelectedChannel = channel
        // This rebuilds even when the channel is unchanged, and the build still returns early
        // while either list is empty.
        requestModelBuild()
    }
}
