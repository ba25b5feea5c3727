package app.framework.common.view.actiondialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.UserActionDialogBinding
import app.framework.common.ActionDialogClickListener
import app.framework.common.ActionDialogDelegateFragment
import app.framework.common.DetailPopupClickListener
import com.novelwolf.app.R
import yb.ActionDialogData

/**
 * The action popup of a page: "check" opens its link, "cancel" closes it and, for the exit types,
 * goes on leaving the page.
 */
class ActionDialog4(
    private val fragment: ActionDialogDelegateFragment,
    private val page: String,
    private val type: String,
    private val detail: ActionDialogData
) : Dialog(fragment.requireContext()) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = UserActionDialogBinding.bind(LayoutInflater.from(context).inflate(R.layout.user_action_dialog, null))
        setContentView(binding.root)
        binding.check.setText(R.string.work_action_open)
        binding.check.setOnClickListener(DetailPopupClickListener(fragment, detail, this))
        val exit = ActionDialogClickListener(type, page, fragment)
        binding.cancel.setOnClickListener {
            dismiss()
            exit.onClick(it)
        }
    }
}
