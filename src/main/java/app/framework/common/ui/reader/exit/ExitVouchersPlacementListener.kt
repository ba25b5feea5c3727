/*
 * Handles Tapjoy placement events for ExitGetVouchersDialog, controlling its loading dialog and
 * pending-show flow. A failed request, or a request that returns no content, dismisses the loading
 * dialog on the UI thread. When content becomes ready after the user tapped the ad button, it is
 * shown and the dialog closes. When the offerwall closes, the status bar is reset, new content is
 * requested and the dismiss callback runs.
 */
package app.framework.common.ui.reader.exit

import android.graphics.Color
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener

class ExitVouchersPlacementListener(private val dialog: ExitGetVouchersDialog) :
    TJPlacementListener {
    override fun onRequestSuccess(placement: TJPlacement) {
        val placementName = placement.name
        val isContentAvailable = placement.isContentAvailable

        // Runs on the UI thread, and does nothing if the dialog is no longer attached to an
        // activity.
        dialog.activity?.runOnUiThread {
            // When content is available, the loading dialog stays up until onContentReady or
            // onContentShow dismisses it.
            if (!placement.isContentAvailable) {
                dialog.mLoadingDialog.dismiss()
            }
        }

    }

    override fun onRequestFailure(placement: TJPlacement, error: TJError) {
        dialog.activity?.runOnUiThread { dialog.mLoadingDialog.dismiss() }
    }

    override fun onContentReady(placement: TJPlacement) {
        if (dialog.pendingShow) {
            if (dialog.mLoadingDialog.isShowing) {
                dialog.mLoadingDialog.dismiss()
            }
            placement.showContent()
            dialog.dismiss()
        }
    }

    override fun onContentShow(placement: TJPlacement) {
        dialog.pendingShow = false
        dialog.mLoadingDialog.dismiss()
    }

    override fun onContentDismiss(placement: TJPlacement) {
        dialog.activity?.window?.statusBarColor = Color.TRANSPARENT
        // Requests the next offerwall content so that a later tap can find it ready.
        placement.requestContent()
        dialog.onDismissCallback?.invoke()
    }

    override fun onPurchaseRequest(
        placement: TJPlacement,
        request: TJActionRequest,
        productId: String
    ) {
    }

    override fun onRewardRequest(
        placement: TJPlacement,
        request: TJActionRequest,
        itemId: String,
        amount: Int
    ) {
    }

    override fun onClick(placement: TJPlacement) {}

}
