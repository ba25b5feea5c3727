package app.framework.common.ui.history

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CheckableBinding
import app.framework.common.BaseDialogFragment
import com.novelwolf.app.R

/**
 * Confirms deleting reading history; the listener hears whether the cloud copy goes too.
 */
class HistoryDialog : BaseDialogFragment<CheckableBinding>() {

    fun interface OnCheckedListener {
        fun onCheckedChanged(checked: Boolean)
    }

    var onCheckedListener: OnCheckedListener? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CheckableBinding.bind(inflater.inflate(R.layout.dialog_history_delete, container, false))

    override fun initView() {
        binding.checkText.setOnClickListener { binding.checkBox.isChecked = !binding.checkBox.isChecked }
        binding.actionConfirm.setOnClickListener {
            onCheckedListener?.onCheckedChanged(binding.checkBox.isChecked)
            dismissAllowingStateLoss()
        }
        binding.actionCancel.setOnClickListener { dismiss() }
    }

    companion object
}
