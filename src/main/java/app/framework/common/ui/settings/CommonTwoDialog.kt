/*
 * Builds a two-button confirmation from arguments set by newInstance, so the texts survive the
 * dialog being recreated. The two actions are plain properties that the caller sets after creation
 * and must set again when the system rebuilds the dialog. initView copies the arguments into the
 * views and wires each button to run its action and then dismiss.
 */
package app.framework.common.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.binding.CommonTwoDialogBinding
import app.framework.common.BaseDialogFragment
import com.novelwolf.app.R

/**
 * A two-button question: title, message, a negative and a positive button. Each button runs its
 * action, if set, then closes the dialog. Empty texts keep the layout's defaults; no title hides it.
 */
class CommonTwoDialog : BaseDialogFragment<CommonTwoDialogBinding>() {

    /**
     * Kept only in memory, not in the arguments, so it is null after recreation until the host
     * assigns it again. Until then the button only closes the dialog.
     */
    var positiveAction: (() -> Unit)? = null

    var negativeAction: (() -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CommonTwoDialogBinding =
        CommonTwoDialogBinding.bind(inflater.inflate(R.layout.common_two_dialog, container, false))

    override fun initView() {
        // requireArguments throws if the dialog was built without arguments, so instances should
        // come from newInstance.
        val args = requireArguments()
        with(binding) {
            val title = args.getString(ARG_TITLE)
            // A null or empty title hides the view; the text is still assigned.
            dialogTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            dialogTitle.text = title
            dialogMessage.text = args.getString(ARG_MESSAGE)
            // Only a non-empty text replaces a button's layout text; null or an empty string keeps
            // the default.
            args.getString(ARG_NEGATIVE)?.takeIf { it.isNotEmpty() }?.let { dialogNegative.text = it }
            args.getString(ARG_POSITIVE)?.takeIf { it.isNotEmpty() }?.let { dialogPositive.text = it }
            dialogNegative.setOnClickListener {
                negativeAction?.invoke()
                dismiss()
            }
            dialogPositive.setOnClickListener {
                positiveAction?.invoke()
                dismiss()
            }
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_NEGATIVE = "negative"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_TYPE = "type"

        /**
         * Every parameter is optional. For example, newInstance(message = m, positiveBtnText = p)
         * gives a hidden title and the layout's negative text.
         */
        fun newInstance(
            title: String? = null,
            message: String? = null,
            negativeBtnText: String? = null,
            positiveBtnText: String? = null,
            type: Int = 0
        ): CommonTwoDialog = CommonTwoDialog().apply {
            arguments = bundleOf(
                ARG_TITLE to title,
                ARG_MESSAGE to message,
                ARG_NEGATIVE to negativeBtnText,
                ARG_POSITIVE to positiveBtnText,
                ARG_TYPE to type
            )
        }
    }
}
