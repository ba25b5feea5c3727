/*
 * A sheet of reader options. Its three switches open set from the arguments of newInstance, and
 * each change or tap goes to whichever callback the host has assigned. Switch callbacks fire on
 * every change while the sheet stays open. The detail, guide and report rows call their callback
 * and then dismiss, while the close row only dismisses. The callbacks are plain fields, so a sheet
 * the system recreates keeps its switch states from the arguments but has no callbacks until the
 * host sets them again.
 */
package app.framework.common.ui.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import app.binding.ReaderMoreBinding
import app.framework.common.BaseDialogFragment
import com.novelwolf.app.R

/**
 * The reader's "more" sheet: book details ([onClick]), the auto-unlock switch ([onAutoUnlock]),
 * the paragraph comments switch ([onShowComments]), full screen ([onFullscreen]) and the reading guide ([onGuide]).
 */
class ReaderMoreDialog : BaseDialogFragment<ReaderMoreBinding>() {

    companion object {
        fun newInstance(autoUnlock: Boolean, showComments: Boolean, fullScreen: Boolean) = ReaderMoreDialog().apply {
            arguments = Bundle().apply {
                putBoolean("auto_unlock", autoUnlock)
                putBoolean("show_comments", showComments)
                putBoolean("full_screen", fullScreen)
            }
        }
    }

    var onClick: (() -> Unit)? = null
    /**
     * Called by the report row just before the sheet dismisses.
     */
    var listener: (() -> Unit)? = null
    var onAutoUnlock: ((Boolean) -> Unit)? = null
    var onShowComments: ((Boolean) -> Unit)? = null
    var onFullscreen: ((Boolean) -> Unit)? = null
    var onGuide: (() -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ReaderMoreBinding =
        ReaderMoreBinding.bind(inflater.inflate(R.layout.reader_more, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The switches are set before their listeners are attached, so restoring the states fires
        // no callback.
        binding.autoUnlock.isChecked = arguments?.getBoolean("auto_unlock") ?: false
        binding.showCommentsSwitch.isChecked = arguments?.getBoolean("show_comments") ?: false
        binding.autoUnlock.setOnCheckedChangeListener { _, checked -> onAutoUnlock?.invoke(checked) }
        binding.showCommentsSwitch.setOnCheckedChangeListener { _, checked -> onShowComments?.invoke(checked) }
        // The full-screen switch is found by id in the inflated view, not through the binding.
        view.findViewById<SwitchCompat>(R.id.reader_full_screen).apply {
            isChecked = arguments?.getBoolean("full_screen") ?: false
            setOnCheckedChangeListener { _, checked -> onFullscreen?.invoke(checked) }
        }
        binding.moreDetail.setOnClickListener {
            onClick?.invoke()
            dismiss()
        }
        binding.moreGuide.setOnClickListener {
            onGuide?.invoke()
            dismiss()
        }
        binding.moreReport.setOnClickListener {
            listener?.invoke()
            dismiss()
        }
        binding.moreClose.setOnClickListener { dismiss() }
    }
}
