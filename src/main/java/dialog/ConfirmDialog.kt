package dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DialogConfirmBinding
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher
import com.novelwolf.app.R

/**
 * Asks the reader to confirm (the "message" argument). The [listener] hears true on confirm and
 * false on cancel (through the shared click dispatcher); both close the dialog.
 */
class ConfirmDialog : BaseDialogFragment<DialogConfirmBinding>() {

    fun interface Listener {
        fun onResult(confirmed: Boolean)
    }

    var listener: Listener? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogConfirmBinding =
        DialogConfirmBinding.bind(inflater.inflate(R.layout.dialog_confirm, container, false))

    override fun initView() {
        binding.confirmMessage.text = arguments?.getString("message")
        binding.confirmCancel.setOnClickListener(ClickDispatcher(this, ClickDispatcher.ACTION_CONFIRM_DIALOG_CANCEL))
        binding.confirmOk.setOnClickListener {
            listener?.onResult(true)
            dismiss()
        }
    }
}
