package app.framework.common.ui.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ReaderMoreBinding
import app.framework.common.BaseDialogFragment
import com.novelwolf.app.R

/**
 * The reader's "more" sheet: book details ([onClick]), the auto-unlock switch ([onAutoUnlock])
 * and the paragraph comments switch ([onShowComments]).
 */
class ReaderMoreDialog : BaseDialogFragment<ReaderMoreBinding>() {

    companion object {
        fun newInstance(autoUnlock: Boolean, showComments: Boolean) = ReaderMoreDialog().apply {
            arguments = Bundle().apply {
                putBoolean("auto_unlock", autoUnlock)
                putBoolean("show_comments", showComments)
            }
        }
    }

    var onClick: (() -> Unit)? = null
    var listener: (() -> Unit)? = null
    var onAutoUnlock: ((Boolean) -> Unit)? = null
    var onShowComments: ((Boolean) -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ReaderMoreBinding =
        ReaderMoreBinding.bind(inflater.inflate(R.layout.reader_more, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.autoUnlock.isChecked = arguments?.getBoolean("auto_unlock") ?: false
        binding.showCommentsSwitch.isChecked = arguments?.getBoolean("show_comments") ?: false
        binding.autoUnlock.setOnCheckedChangeListener { _, checked -> onAutoUnlock?.invoke(checked) }
        binding.showCommentsSwitch.setOnCheckedChangeListener { _, checked -> onShowComments?.invoke(checked) }
        binding.moreDetail.setOnClickListener {
            onClick?.invoke()
            dismiss()
        }
        binding.moreReport.setOnClickListener {
            listener?.invoke()
            dismiss()
        }
        binding.moreClose.setOnClickListener { dismiss() }
    }
}
