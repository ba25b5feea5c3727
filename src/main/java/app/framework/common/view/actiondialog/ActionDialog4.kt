package app.framework.common.view.actiondialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.binding.UserActionDialogBinding
import app.framework.common.ActionDialogClickListener
import app.framework.common.ActionDialogDelegateFragment
import app.framework.common.DetailPopupClickListener
import com.novelwolf.app.R
import yb.ActionDialogData

/**
 * The action popup of a page: "check" opens its link ([handleClick]), "cancel" closes it and hands
 * the click to [listener], which for the exit types goes on leaving the page.
 */
class ActionDialog4(
    private val fragment: ActionDialogDelegateFragment,
    val page: String,
    private val type: String,
    val data: ActionDialogData
) : Dialog(fragment.requireContext()) {

    var listener: View.OnClickListener? = ActionDialogClickListener(type, page, fragment)
    /** The settings dispatcher's name for [listener]. */
    val clickListener: View.OnClickListener? get() = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = UserActionDialogBinding.bind(LayoutInflater.from(context).inflate(R.layout.user_action_dialog, null))
        setContentView(binding.root)
        binding.check.setText(R.string.work_action_open)
        binding.check.setOnClickListener { handleClick(it) }
        binding.cancel.setOnClickListener {
            dismiss()
            listener?.onClick(it)
        }
    }

    /** Opens the popup's link (the login page if the router refuses it, keeping the popup). */
    fun handleClick(view: View?) {
        DetailPopupClickListener(fragment, data, this).onClick(view ?: return)
    }
}
