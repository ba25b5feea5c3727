/*
 * Routes clicks from the reader payment list by view type. Type 32 carries an Int that becomes the
 * controller's current SKU. Type 33 carries an ActOperation banner that is opened through
 * UrlRouter. Every other type is forwarded to the payment callback with the auto-unlock switch, a
 * balance-type flag, and the current channel and platform from shared holders. A null clickData
 * does nothing in any branch.
 */
package app.framework.common.ui.reader_group.extra

import android.content.Context
import androidx.core.os.bundleOf
import app.binding.ProductPaymentBinding
import app.bookstore.model.PaymentChannel
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.reader_group.payment.ReaderPaymentDialogController
import app.ui.navigation.UrlRouter
import com.elritix.domain.model.ActOperation
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import kotlin.jvm.internal.Ref
import reader.BalanceHolder

class ReaderPaymentItemClickListener(
    private val controller: ReaderPaymentDialogController,
    private val onBannerOpened: (() -> Unit)?,
    private val context: Context,
    private val onBannerFailed: (() -> Unit)?,
    private val onPaymentAction: (Int, Any?, Boolean, Boolean, PaymentChannel, String) -> Unit,
    private val binding: ProductPaymentBinding,
    private val balanceHolder: Any,
    private val selectedProduct: Ref.ObjectRef<PaymentChannel>,
    private val currentPlatform: Ref.ObjectRef<String>
) : EpoxyOnItemClickListener {
    override fun onClick(
        viewType: Int,
        clickData: Any?,
        position: String?,
        extra: ItemSensorData?
    ) {
        when (viewType) {
            // sku selected
            32 -> clickData?.let {
                if (it is Int) {
                    controller.updateCurrentSku(it.toInt())
                }
            }
            // banner clicked
            33 -> clickData?.let {
                if (it is ActOperation) {
                    // The opened callback fires before routing, whether or not the URL opens.
                    onBannerOpened?.invoke()
                    val opened = UrlRouter().openUrl(context, it.url, "reader")
                    // Both analytics events are logged only for a banner that opened, tagged with
                    // position 29 and the banner's ids.
                    if (opened) {
                        val eventId = it.id.toString()
                        AnalyticsHolder.mFbLogger.logEvent(
                            "event_banner_click",
                            bundleOf("position" to "29", "event_id" to eventId)
                        )
                        AnalyticsTracker.logBannerClick(
                            it.id.toString(),
                            it.popPosition.toString(),
                            it.eventId,
                            it.groupId.toString()
                        )
                    }
                    // The failure callback runs only when the router reports it could not open the
                    // URL.
                    if (!opened) onBannerFailed?.invoke()
                }
            }
            else -> clickData?.let {
                // balanceHolder is cast to BalanceHolder, so it must be one; the flag is true only
                // when balance info exists and its type is 4.
                onPaymentAction.invoke(
                    viewType,
                    it,
                    binding.autoUnlock.isChecked,
                    (balanceHolder as BalanceHolder).balanceInfo?.let { balance ->
                        balance.type == 4 } ?: false,
                    selectedProduct.element,
                    currentPlatform.element
                )
            }
        }
    }
}
