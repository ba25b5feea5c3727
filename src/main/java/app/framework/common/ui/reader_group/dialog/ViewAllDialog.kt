/*
 * Shows the "desc" argument text in a dialog 75% of the screen wide, with a close button that
 * dismisses it. Both arguments are read lazily, falling back to an empty text and day mode. Night
 * mode is expressed only as the selected state of the title, text, close button and background
 * views. That state is set once in onViewCreated, where all view setup lives, and initView is
 * empty.
 */
package app.framework.common.ui.reader_group.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.framework.common.BaseDialogFragment
import app.binding.ViewAllDialogBinding
import com.novelwolf.app.R

class ViewAllDialog : BaseDialogFragment<ViewAllDialogBinding>() {
    private val nightMode by lazy {
        arguments?.getBoolean("nightMode") ?: false
    }
    private val descText by lazy {
        arguments?.getString("desc") ?: ""
    }

    companion object {
    }

    fun isNightMode():Boolean{
        return nightMode != null && nightMode == true
    }

    override fun onStart() {
        super.onStart()
        val metrics = requireContext().resources.displayMetrics
        dialog?.apply {
            window?.apply {
                // Width scales with the screen: 1080 px gives (1080 * 0.75).toInt() = 810 px, and
                // the height wraps the content.
                setLayout((metrics.widthPixels * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }

        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewAllDialogBinding {
        return ViewAllDialogBinding.bind(inflater.inflate(R.layout.desc_view_all_dialog, container, false))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.Theme_AppCompat_Dialog_Loading_Fullscreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.descView.text = descText
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        binding.titleView.isSelected =  isNightMode()
        binding.descView.isSelected =  isNightMode()
        binding.closeButton.isSelected =  isNightMode()
        binding.backgroundView.isSelected =  isNightMode()
    }

    override fun initView() {
    }
}
