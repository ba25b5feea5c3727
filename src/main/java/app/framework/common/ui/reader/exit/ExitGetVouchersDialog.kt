/*
 * Shows a non-cancelable, centered dialog with voucher options: a confirm action, exit and back
 * buttons that run the cancel callback, a close button, and an optional ad button that opens a
 * Tapjoy offerwall. initView points Tapjoy at the host activity, creates the placement with a
 * listener bound to this dialog, and prefetches content when Tapjoy is connected. Tapping the ad
 * button shows content that is already ready; otherwise it sets pendingShow, shows the loading
 * dialog and requests content, and the listener shows the offerwall once it is ready.
 */
package app.framework.common.ui.reader.exit

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import com.novelwolf.app.R
import com.tapjoy.TJPlacement
import com.tapjoy.Tapjoy
import app.binding.ExitGetVouchersDialogBinding
import app.framework.common.ui.payment.LoadingDialog

class ExitGetVouchersDialog :
    BaseDialogFragment<ExitGetVouchersDialogBinding>() {
    /**
     * These values are read from the arguments on first access; a missing bundle or key gives
     * false, an empty string or 0.
     */
    private val showWatchAds by lazy { arguments?.getBoolean("showWatchAds", false) ?: false }
    private val chapterId by lazy { arguments?.getString("chapterId", "") ?: "" }
    private val chapterCode by lazy { arguments?.getInt("chapterCode", 0) ?: 0 }
    private val bookId by lazy { arguments?.getString("bookId", "") ?: "" }

    // Set while waiting for the offerwall content, so it is shown as soon as it is ready
    var pendingShow = false

    var onSuccessCallback: (() -> Unit)? = null
    var onCancelCallback: (() -> Unit)? = null

    var onRewardCallback: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Assigned only in initView, so any access before initView runs throws.
     */
    lateinit var mOfferwallPlacement: TJPlacement

    override fun initView() {
        // Set before creating the placement so that Tapjoy has a current activity to show content
        // in.
        Tapjoy.setActivity(requireActivity())

        mOfferwallPlacement = Tapjoy.getPlacement(
            "Missions",
            ExitVouchersPlacementListener(this@ExitGetVouchersDialog)
        )

        // When Tapjoy is not connected, nothing is prefetched here and content is requested only
        // when the ad button is tapped.
        if (Tapjoy.isConnected()) {
            mOfferwallPlacement.requestContent()
        }

        mBinding.exitGetVouchersAds.isVisible = showWatchAds

        mBinding.exitGetVouchersConfirm.setOnClickListener(ActivityCenterClickListener(this, 23))
        mBinding.exitGetVouchersExit.setOnClickListener { onCancelCallback?.invoke() }
        mBinding.exitGetVouchersAds.setOnClickListener {
            if (mOfferwallPlacement.isContentReady) {
                mOfferwallPlacement.showContent()
            } else {
                // The listener's onContentReady checks this flag, then shows the offerwall and
                // dismisses this dialog.
                pendingShow = true
                this@ExitGetVouchersDialog.mLoadingDialog.show()
                mOfferwallPlacement.requestContent()
            }
        }

        mBinding.exitGetVouchersClose.setOnClickListener { this@ExitGetVouchersDialog.dismiss() }
        mBinding.exitGetVouchersBack.setOnClickListener { onCancelCallback?.invoke() }
    }

    /**
     * Created on first use and needs an attached context; the listener also shows and dismisses
     * it.
     */
    val mLoadingDialog by lazy {
        LoadingDialog(requireContext()).apply {
            message = getString(R.string.loading_message)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ExitGetVouchersDialogBinding = ExitGetVouchersDialogBinding.inflate(inflater, container, false)


    /**
     * Window settings are applied here because the dialog window exists by this point.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            val metrics = this.resources.displayMetrics
            // Width is 74.7% of the screen, so a 1080 px screen gives 806 px; the -2 height is
            // WRAP_CONTENT.
            val width = (metrics.widthPixels * 0.747f).toInt()
            it.window?.setLayout(width, -2)
            it.window?.setGravity(Gravity.CENTER)
        }
    }
}
