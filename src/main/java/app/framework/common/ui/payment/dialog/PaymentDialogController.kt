/*
 * Builds the payment dialog's Epoxy models from payment channels and sku wrappers: a channel title
 * and carousel, a sku title and list, and a summary with a pay action. Callers change state
 * through setProducts, updateCurrentChannel and updateCurrentSku, and each of these requests a
 * model rebuild. Clicks are not handled here; they go to the registered EpoxyOnItemClickListener
 * as request codes: 15 with a channel id, 32 with a sku position, and 13 with the chosen
 * SkuWrapper. currentSelectedSku sets both the highlighted sku and the one the summary shows.
 */
package app.framework.common.ui.payment.dialog

import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.payment.SkuWrapper
import app.framework.common.ui.payment.epoxy_models.PaymentChannelCarouselModel_
import app.framework.common.ui.payment.epoxy_models.PaymentChannelItem_
import app.framework.common.ui.payment.epoxy_models.PaymentChannelTitleItem_
import app.framework.common.ui.payment.epoxy_models.PaymentSkuListModel_
import app.framework.common.ui.payment.epoxy_models.PaymentSkuListTitleDialogItem_
import app.framework.common.ui.payment.epoxy_models.PaymentSkuModel_
import app.framework.common.ui.payment.epoxy_models.PaymentSummaryModel_
import com.airbnb.epoxy.EpoxyController
import com.elritix.domain.model.PurchaseProduct
import app.bookstore.model.ActivityContext
import app.bookstore.model.PaymentChannel

public class PaymentDialogController : EpoxyController() {
    /**
     * Set to an empty list in init, so buildModels returns early until products arrive.
     */
    private lateinit var skus: List<SkuWrapper>
    private var paymentChannels: List<PaymentChannel>? = null
    private var epoxyOnItemClickListener: EpoxyOnItemClickListener? = null
    /**
     * Compared with each channel's channelId to mark the selected carousel item. It stays null
     * until updateCurrentChannel runs, so until then no channel is selected.
     */
    private var currentSelectedChannel: String? = null
    /**
     * Must stay within skus.indices, because buildModels reads skus[currentSelectedSku] for the
     * summary.
     */
    private var currentSelectedSku: Int = 0
    private var act: ActivityContext? = null

    init {
        skus = emptyList()
    }

    fun setOnEpoxyItemClickedListener(listener: EpoxyOnItemClickListener?) {
        epoxyOnItemClickListener = listener
    }

    /**
     * The selection is recomputed from the new list's rank and default flags. If neither picks an
     * index, currentSelectedSku keeps its prior value while it is in range, else it becomes 0.
     */
    fun setProducts(channels: List<PaymentChannel>, list: List<SkuWrapper>) {
        this.skus = list
        this.paymentChannels = channels
        if (currentSelectedSku !in list.indices) {
            currentSelectedSku = 0
        }
        computeSelectPos()
        requestModelBuild()
    }

    fun updateCurrentChannel(channel: String) {
        currentSelectedChannel = channel
        // Resets to the first sku before recomputing. For a new channel, the rank or default flag
        // picks the sku, and index 0 is the fallback.
        currentSelectedSku = 0
        computeSelectPos()
        requestModelBuild()
    }

    fun updateCurrentSku(position: Int) {
        // The position must be a valid index into skus, because the next build reads
        // skus[position] for the summary.
        currentSelectedSku = position
        requestModelBuild()
    }

    private fun computeSelectPos() {
        // the sku with the smallest positive rank wins, otherwise the first default-selected one
        val minRank = this.skus.minByOrNull { it.product.defaultRank.let { v -> if (v > 0) v else Int.MAX_VALUE } }
        // Example: ranks [0, 3, 1] map to [MAX, 3, 1], so minRank is the third sku and minRankPos
        // is 2. If no rank is positive, or the list is empty, minRankPos is -1.
        val minRankPos = if ((minRank?.product?.defaultRank ?: 0) > 0) {
            minRank?.let { skus.indexOf(it) } ?: -1
        } else -1
        // When no sku is defaultSelected, find returns null and indexOf gives -1.
        val lastSelectPos: Int = minRankPos.takeIf { it >= 0 } ?: skus.indexOf(
            skus.find { it.product.defaultSelected }
        )
        // Only an in-range index replaces the selection. Otherwise the value left by setProducts
        // or updateCurrentChannel stands.
        if (lastSelectPos in 0 until skus.size) {
            currentSelectedSku = lastSelectPos
        }
    }

    /**
     * If no listener is set, the click is dropped.
     */
    private fun onItemClicked(requestCode: Int, extra: Any? = null, typeTag: String? = null) {
        epoxyOnItemClickListener?.onClick(requestCode, extra, typeTag)
    }

    public override fun buildModels() {
        // No models are built until there are skus and at least one channel.
        if (skus.isEmpty()) {
            return
        }
        val channels = paymentChannels
        if (channels == null || channels.isEmpty()) {
            return
        }

        // The channel title and carousel appear only with two or more channels, so isSingle and
        // single receive false here.
        if (channels.size >= 2) {
            PaymentChannelTitleItem_()
                .id("paymentChannelTitle")
                .isSingle(channels.size == 1)
                .addTo(this)

            PaymentChannelCarouselModel_()
                .id("paymentChannelCarousel")
                .initialPosition(0)
                .spacing(PaymentChannelSpacing(channels))
                .models(
                    channels
                        .map {
                            PaymentChannelItem_()
                                .id("paymentChannelItem ${it.channelId}")
                                .channel(it)
                                .run {
                                    // When the only sku is a FUELBAG, each channel item gets
                                    // display mode 4. Otherwise the builder passes through
                                    // unchanged.
                                    if (skus.size == 1 && skus[0].product.type == PurchaseProduct.ProductType.FUELBAG) {
                                        displayMode(4)
                                    } else {
                                        this
                                    }
                                }
                                .selected(currentSelectedChannel == it.channelId)
                                .single(channels.size == 1)
                                .clickListener { channelId ->
                                    onItemClicked(15, channelId)
                                }
                        }
                )
                .addTo(this)
        }

        if (skus.size > 1) {
            // forceDiscount is the largest discount parsed as an integer. Unparsable values count
            // as 0 and the result is at least 0, so discounts "10", "abc" and "25" give 25.
            PaymentSkuListTitleDialogItem_()
                .id("paymentSkuListTitle")
                .forceDiscount(skus.maxOf { (it.product.discount.toIntOrNull() ?: 0) }.coerceAtLeast(0))
                .addTo(this)

            PaymentSkuListModel_()
                .id("paymentSkuListModel")
                .selectedIndex(currentSelectedSku)
                .skus(
                    this.skus
                        .mapIndexed { index, it ->
                            PaymentSkuModel_()
                                .id("paymentSkuItem ${it.product.id} $currentSelectedChannel")
                                .index(index)
                                .selectedIndex(currentSelectedSku)
                                .sku(it)
                                .onClick { position ->
                                    epoxyOnItemClickListener?.onClick(
                                        32,
                                        position,
                                        null
                                    )
                                }
                        }
                )
                .addIf(skus.size > 1, this)
        }

        // The summary is always added and shows the selected sku. Its pay click reports code 13
        // with that sku, as the companion onPayClick does.
        PaymentSummaryModel_()
            .id("paymentSummaryModel")
            .sku(skus[currentSelectedSku])
            .onPayClick {
                onItemClicked(13, skus[currentSelectedSku])
            }
            .addTo(this)
    }

    companion object {
        /** The pay button's click as ActivityCenterClickListener (16) hands it on: the chosen sku is paid for. */
        fun onPayClick(controller: PaymentDialogController, v: android.view.View?) {
            controller.onItemClicked(13, controller.skus[controller.currentSelectedSku])
            // The analytics helper is called after the listener has been told of the click.
            com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
