/*
 * Runs one of four click actions chosen by kind, each casting const to the screen it acts on:
 * reload the book index, run the more-dialog's action, step the setting seek bar down, or unlock
 * or buy on the payment view. Every branch reports the click to SensorsData auto-tracking last. A
 * const whose type doesn't match its kind throws ClassCastException.
 */
package app.framework.common.ui.reader

import android.view.View
import androidx.core.os.bundleOf
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import group.deny.app.analytics.AppAnalytics

class ReaderActionClickListener(private val const: Any, private val kind: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = const as ReaderFragment
                fragment.run {
                    val helper = mBookIndexStateHelper
                    // The index state switches to loading before the view model is asked to load
                    // the index again.
                    helper.showLoading()
                    viewModel.loadBookIndex(true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            1 -> {
                val readerMoreDialog = const as ReaderMoreDialog
                readerMoreDialog.run {
                    val listener = onActionClick
                    // The action is optional, and the dialog is dismissed either way.
                    if (listener != null) {
                        listener()
                    }
                    dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            2 -> {
                val settingView = const as ReaderSettingView
                settingView.run {
                    seekBar.let {
                        // Lowers progress by one but never below 1: 5 becomes 4, while 1 or 0
                        // becomes 1.
                        it.progress = (if (it.progress > 1) {
                            it.progress - 1
                        } else 1)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            else -> {
                val paymentView = const as ReaderPaymentView
                paymentView.run {
                    // A missing tag counts as true.
                    val tag = mBinding.actionButton.tag as? Boolean ?: true

                    // True takes the unlock path and false the purchase path.
                    if (tag) {
                        val listener = paymentListener
                        if (listener != null) {
                            val auto = mBinding.autoCheckBox.isChecked
                            // Only a chapter of type 4 counts as a subscription, and a null
                            // chapter gives false.
                            val isSubs = chapter?.type == 4
                            listener.onUnlock(auto, isSubs)
                        }
                        // Only the unlock path dismisses the view, so the purchase path leaves it
                        // open.
                        dismiss()
                    } else {
                        // A null productId is logged as "0".
                        val contentId = productId ?: "0"
                        AppAnalytics.mFbLogger.logEvent(
                            "fb_mobile_add_to_cart", 1.0,
                            bundleOf(
                                "fb_content_type" to "product",
                                "fb_content_id" to contentId,
                                "fb_currency" to "USD"
                            )
                        )

                        val listener = paymentListener
                        if (listener != null) {
                            listener.onPurchase(product?.sku)
                        }
                    }
                    // The auto box is read again here, so both paths log the unlock event, the
                    // purchase path included.
                    val auto = mBinding.autoCheckBox.isChecked

                    AppAnalytics.mFbLogger.logEvent("unlock_book", bundleOf("auto" to if (auto) "true" else "false"))
                    AppAnalytics.mAnalytics.logUnlockBook(auto)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }
}
