/*
 * Bottom-anchored, full-width dialog with close, no-thanks and watch-ad buttons. Each button runs
 * its optional callback and then dismisses, so a caller sets onCloseClick, onNoThanksClick or
 * onWatchAdClick before showing the dialog, and a callback left null is simply skipped. canClose
 * only reports the boolean "watch_ad" argument.
 */
package app.framework.common.ui.reader_group.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.framework.common.BaseDialogFragment
import app.binding.CloseBannerAdBinding
import com.novelwolf.app.R

class CloseBannerAdDialog : BaseDialogFragment<CloseBannerAdBinding>() {
    /**
     * Read lazily on first access, so arguments must be attached before canClose is read; no
     * arguments or no "watch_ad" key gives false.
     */
    private val watchAd by lazy {
        arguments?.getBoolean("watch_ad") ?: false
    }

    /** Closing is offered once a close-ad is set up for the banner ("watch_ad"); before, it isn't yet. */
    val canClose: Boolean
        get() = watchAd

    var onNoThanksClick: (() -> Unit)? = null
    var onWatchAdClick: (() -> Unit)? = null
    var onCloseClick: (() -> Unit)? = null

    override fun initView() {
        binding.closeButton.setOnClickListener {
            onCloseClick?.invoke()
            dismiss()
        }
        binding.noThanksButton.setOnClickListener {
            onNoThanksClick?.invoke()
            dismiss()
        }
        binding.watchAdButton.setOnClickListener {
            onWatchAdClick?.invoke()
            dismiss()
        }

    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CloseBannerAdBinding {
        return CloseBannerAdBinding.bind(inflater.inflate(R.layout.close_banner_ad_dialog, container, false))
    }

    companion object {
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.BOTTOM)
        }
    }


}
