package app.framework.common.ui.library.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.binding.LibraryMoreBinding
import app.framework.common.BaseDialogFragment
import com.novelwolf.app.R

/**
 * A message with one action: the action button runs [onAction], then the dialog closes.
 */
class LibraryMoreDialog : BaseDialogFragment<LibraryMoreBinding>() {

    /** Kept in the arguments, so that a dialog made anew (the phone turned) shows it too. */
    private var message: String?
        get() = arguments?.getString("message")
        set(value) { arguments = (arguments ?: Bundle()).apply { putString("message", value) } }

    var onAction: () -> Unit = {}

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LibraryMoreBinding.bind(inflater.inflate(R.layout.dialog_library_more, container, false))

    override fun initView() {
        binding.messageText.text = message
        binding.actionButton.setOnClickListener {
            onAction.invoke()
            dismiss()
        }
        binding.actionClose.setOnClickListener { dismiss() }
    }

    /** As the delete dialog, the second argument is the message; the tag is fixed. */
    override fun show(manager: FragmentManager, message: String?) {
        this.message = message
        super.show(manager, "LibraryMoreDialog")
    }
}
