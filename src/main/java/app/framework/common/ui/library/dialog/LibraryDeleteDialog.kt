/*
 * Asks the user to confirm a delete, showing a message and a sync switch, and passes the switch
 * state to onDelete. show stores the message in the arguments before the base class shows the
 * dialog, and onViewCreated reads it back into the text view.
 */
package app.framework.common.ui.library.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.framework.common.BaseDialogFragment
import app.binding.DialogCheckBinding
import com.novelwolf.app.R

class LibraryDeleteDialog : BaseDialogFragment<DialogCheckBinding>() {

    /** Kept in the arguments, so that a dialog made anew (the phone turned) shows it too. */
    private var message: String?
        get() = arguments?.getString("message")
        set(value) { arguments = (arguments ?: Bundle()).apply { putString("message", value) } }

    /**
     * Receives true only when switchSync is checked at the moment of confirming.
     */
    var onDelete: (Boolean) -> Unit = {}

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogCheckBinding.bind(inflater.inflate(R.layout.dialog_library_delete, container, false))

    override fun onResume() {
        super.onResume()
        val display = requireContext().resources.displayMetrics
        // Example: on a screen 1080 px wide, the dialog is (1080 × 0.83).toInt() = 896 px wide.
        dialog?.window?.setLayout((display.widthPixels * 0.83).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun initData() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding as DialogCheckBinding) {
            actionConfirm.setOnClickListener {
                // Both branches close the dialog before calling onDelete.
                if (switchSync.isChecked) {
                    dismissAllowingStateLoss()
                    onDelete.invoke(true)
                } else {
                    dismissAllowingStateLoss()
                    onDelete.invoke(false)
                }
            }
            actionCancel.setOnClickListener { dismissAllowingStateLoss() }
            actionClose.setOnClickListener { dismissAllowingStateLoss() }
            messageText.text=message
        }
    }

    override fun show(manager: FragmentManager, message: String?) {
        // The caller's second argument becomes the message, and a fixed tag is passed on instead.
        this.message=message
        super.show(manager,"welfare_dialog")
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
