package dialogs

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DialogChoiceBinding
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.settings.ClickDispatcher
import com.novelwolf.app.R

/**
 * A yes/no question (the "message" argument). Yes tells the [listener] true through the settings
 * click dispatcher; no tells it false; both close the dialog.
 */
class ChoiceDialog : BaseDialogFragment<DialogChoiceBinding>() {

    fun interface Listener {
        fun onChoice(yes: Boolean)
    }

    var listener: Listener? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogChoiceBinding =
        DialogChoiceBinding.bind(inflater.inflate(R.layout.dialog_choice, container, false))

    override fun initView() {
        binding.choiceMessage.text = arguments?.getString("message")
        binding.choiceYes.setOnClickListener(ClickDispatcher(this, 5))
        binding.choiceNo.setOnClickListener {
            listener?.onChoice(false)
            dismiss()
        }
    }
}
