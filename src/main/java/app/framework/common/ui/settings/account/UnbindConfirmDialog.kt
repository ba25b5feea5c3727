/*
 * Shows a centered confirmation dialog for unlinking an account whose text and buttons come from
 * fields set before it is shown. `message`, `isConfirmMode` and `hideSecondaryButton` are read
 * once in onViewCreated, so later changes do not update the views. The confirm button goes through
 * ClickDispatcher case 2, which calls `callback` only while the secondary button is visible and
 * then dismisses. The window width is set in onStart to a fraction of the screen width.
 */
package app.framework.common.ui.settings.account

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.ui.settings.ClickDispatcher
import com.novelwolf.app.R
import databinding.DialogUnbindConfirmBinding

class UnbindConfirmDialog : BaseDialogFragment<ViewBinding>() {

    var message: String = ""
    var isConfirmMode: Boolean = false
    /**
     * Also governs confirming: when true, the secondary button is gone and the confirm click skips
     * `callback` entirely.
     */
    var hideSecondaryButton: Boolean = false
    /**
     * Optional; a null callback makes confirming a plain dismiss.
     */
    var callback: OnConfirmListener? = null

    override fun initData() {
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return DialogUnbindConfirmBinding.bind(
            inflater.inflate(R.layout.dialog_unbind_confirm, container, false)
        )
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, so the width follows the current screen; on a 1080-pixel-wide screen
        // it is (1080 × 0.83).toInt() = 896 pixels.
        dialog?.let { dialog ->
            val displayMetrics = resources.displayMetrics
            val width = (displayMetrics.widthPixels * 0.83f).toInt() // 屏幕的 83% 宽度
            val height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度仍然包裹内容
            dialog.window?.setLayout(width, height)
            dialog.window?.setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast holds because createBinding always returns a DialogUnbindConfirmBinding.
        with(binding as DialogUnbindConfirmBinding) {
            secondaryButton.setOnClickListener(
                EpoxyClickHandler(
                    this@UnbindConfirmDialog,
                    22
                )
            )
            confirmButton.setOnClickListener(
                ClickDispatcher(
                    this@UnbindConfirmDialog,
                    2
                )
            )
            messageText.text = message
            // isConfirmMode only swaps the confirm label between the generic confirm string and
            // the unbind-specific one; the click behaviour stays the same.
            confirmButton.text = getString(
                if (isConfirmMode) R.string.confirm 
                else R.string.account_unbind_dialog_btn_confirm
            )
            secondaryButton.visibility = if (hideSecondaryButton) View.GONE else View.VISIBLE
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    companion object {
        const val DEFAULT_REQUEST_ID = 0
    }
}
