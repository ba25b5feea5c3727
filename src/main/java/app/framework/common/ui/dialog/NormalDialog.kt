/*
 * A two-button confirmation whose four texts come from its arguments bundle. The caller sets
 * positiveListener after creating the dialog and before the tap.
 */
package app.framework.common.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.NormalDialogBinding
import app.framework.common.BaseDialogFragment
import com.novelwolf.app.R

/**
 * A plain confirmation: the texts come from the arguments "dia_title", "dia_desc",
 * "dia_negative" and "dia_positive"; the positive button runs [positiveListener], then closes.
 */
class NormalDialog : BaseDialogFragment<NormalDialogBinding>() {

    /**
     * Does nothing by default, so a dialog without a listener just closes on positive.
     */
    var positiveListener: () -> Unit = {}

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        NormalDialogBinding.bind(inflater.inflate(R.layout.dialog_normal, container, false))

    override fun initView() {
        // Throws if the dialog is shown without a bundle; each missing key falls back to an empty
        // string.
        val args = requireArguments()
        binding.title.text = args.getString("dia_title", "")
        binding.desc.text = args.getString("dia_desc", "")
        binding.negative.text = args.getString("dia_negative", "")
        binding.positive.text = args.getString("dia_positive", "")
        binding.negative.setOnClickListener { dismiss() }
        binding.positive.setOnClickListener {
            positiveListener.invoke()
            dismiss()
        }
    }
}
