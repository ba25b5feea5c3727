package app.framework.common.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.binding.DialogAppUpdateBinding
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.bookdetail.TaggedClickListener
import com.novelwolf.app.R
import group.deny.app.util.AppStoreUtil

/**
 * A new version is out: its notes, "update" (opens the app's store page) and "later". A forced
 * update can't be put off: no "later", not cancelable, and it closes once the store is opened.
 */
class AppUpdateDialog : BaseDialogFragment<DialogAppUpdateBinding>() {

    /** Whether the dialog closes after update: only for a forced update. */
    val autoDismiss: Lazy<Boolean> = lazy { arguments?.getBoolean(ARG_FORCE) ?: false }

    val forceUpdate: Boolean get() = autoDismiss.value

    /** Opens the app's page in the Play store. */
    val onUpdate: () -> Unit = {
        AppStoreUtil.openStore(requireContext(), requireContext().packageName, "com.android.vending")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogAppUpdateBinding =
        DialogAppUpdateBinding.bind(inflater.inflate(R.layout.dialog_app_update, container, false))

    override fun initView() {
        isCancelable = !forceUpdate
        with(binding) {
            updateNotes.text = arguments?.getString(ARG_NOTES) ?: getString(R.string.mine_update_title)
            updateButton.setOnClickListener(TaggedClickListener(this@AppUpdateDialog, 2))
            updateLater.visibility = if (forceUpdate) android.view.View.GONE else android.view.View.VISIBLE
            updateLater.setOnClickListener { dismiss() }
        }
    }

    companion object {
        private const val ARG_NOTES = "notes"
        private const val ARG_FORCE = "force_update"

        fun newInstance(notes: String, forceUpdate: Boolean) = AppUpdateDialog().apply {
            arguments = bundleOf(ARG_NOTES to notes, ARG_FORCE to forceUpdate)
        }
    }
}
