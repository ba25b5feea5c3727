/*
 * Routes item clicks from the payment screen's Epoxy list by action id. Action 13 starts order
 * creation for a tapped SKU, 14 opens a banner link and logs analytics, and 15 switches the
 * payment channel. Each branch reads and writes state on the given PaymentFragment, such as its
 * loading dialog, current product and SKU map, and reaches the view model through it.
 */
package app.framework.common.ui.payment

import android.content.Intent
import androidx.core.os.bundleOf
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.login.LoginActivity
import com.novelwolf.app.R
import com.elritix.domain.model.ActOperation
import group.deny.app.analytics.AnalyticsEvents
import group.deny.app.analytics.FacebookEvents
import app.ui.navigation.UrlRouter as JumpUtils
import util.ToastUtil.showToast

class PaymentClickListener(val paymentFragment: PaymentFragment): EpoxyOnItemClickListener {
    override fun onClick(actionId: Int, args: Any?, fromUtmSource: String?, payload: ItemSensorData?) {
        with(paymentFragment) {
            when(actionId){
                13->{
                    // return@with leaves only the with block; a non-SkuWrapper argument is ignored
                    // by the safe cast below.
                    if(args == null) return@with
                    (args as? SkuWrapper)?.let {
                        val product = it.product
                        val platformCode = currPlatform
                        val productId = product.id
                        if(productId == null) {
                            showToast(requireContext(), getString(R.string.text_create_order_failed))
                        } else {
                            loading.message = getString(R.string.dialog_text_creating_order)
                            loading.show()
                            skuProduct[productId] = it.sku
                            val channel = currChannel
                            // Missing channel extras are sent as empty strings rather than null.
                            viewModel.createOrder(productId, platformCode, channel?.ext1 ?: "", channel?.ext2 ?: "")
                        }
                        // Set even when order creation was skipped because the id was null.
                        currProduct = product

                        // The price is divided by 100f, so a price of 499 is logged as 4.99.
                        AnalyticsEvents.logProductClick(product.coins, product.price / 100f, product.rewardCoins, product.id, "1", sourcePage, currPlatform, null, null, null)
                    }
                }
                14->{
                    (args as? ActOperation)?.let { operation ->
                        val jump = JumpUtils().openUrl(requireContext(), operation.url)
                        // Analytics are logged only when the router reports that it opened the
                        // URL.
                        if(jump) {
                            val eventId = operation.id.toString()
                            FacebookEvents.mFbLogger.logEvent("event_banner_click", bundleOf("position" to "23", "event_id" to eventId))
                            AnalyticsEvents.logBannerClick(operation.id.toString(), operation.popPosition.toString(), operation.eventId, operation.groupId.toString())
                        }
                        // Falls back to the login screen when the link could not be opened
                        if (!jump){
                            startActivity(Intent(requireContext(), LoginActivity::class.java))
                        }
                    }
                }
                15->{
                    (args as? String)?.let {
                        // args is matched against channel codes, so an unknown code selects
                        // nothing. Only the first matching channel is used.
                        payChannelList.firstOrNull { channel -> channel.code == args }?.let { channel ->
                            viewModel.selectChannel(channel.id, channel.code, true)
                        }
                    }
                }
            }
        }
    }
}
