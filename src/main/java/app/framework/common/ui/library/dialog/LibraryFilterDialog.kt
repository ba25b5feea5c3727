/*
 * Lets the user choose between all books and books updated today, reporting 0 or 1 through
 * onFilterType. The starting choice comes from the filter_type argument. The first change of
 * choice closes the dialog and reports the new value.
 */
package app.framework.common.ui.library.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.framework.common.BaseDialogFragment
import app.binding.LibraryFilterDialogBinding
import com.novelwolf.app.R

class LibraryFilterDialog : BaseDialogFragment<LibraryFilterDialogBinding>() {

    /**
     * Defaults to 0 when there are no arguments or no such key.
     */
    private val filterType: Int by lazy {
        arguments?.getInt("filter_type", 0) ?: 0
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LibraryFilterDialogBinding.bind(
            inflater.inflate(R.layout.dialog_library_filter, container, false)
        )

    override fun onResume() {
        super.onResume()
        val display = requireContext().resources.displayMetrics
        // Example: on a screen 1080 px wide, the width is (1080 × 0.64).toInt() = 691 px.
        dialog?.window?.setLayout(
            (display.widthPixels * 0.64).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun initData() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a value of 1 preselects updated today; every other value preselects all. This is
        // done before the listener is attached, so the preset never fires onFilterType.
        if (filterType == 1) {
            (binding as LibraryFilterDialogBinding).filterRadioGroup.check(R.id.dialog_library_more_updated_today)
        } else {
            (binding as LibraryFilterDialogBinding).filterRadioGroup.check(R.id.dialog_library_more_all)
        }
        (binding as LibraryFilterDialogBinding).filterRadioGroup.setOnCheckedChangeListener { _, _ ->
            if ((binding as LibraryFilterDialogBinding).filterRadioGroup.checkedRadioButtonId == R.id.dialog_library_more_all) {
                dismissAllowingStateLoss()
                onFilterType.invoke(0)
            } else {
                dismissAllowingStateLoss()
                onFilterType.invoke(1)
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The tag passed by the caller is ignored in favour of a fixed one.
        super.show(manager, "LibraryFilterDialog")
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    /**
     * Does nothing until the caller replaces it.
     */
    var onFilterType: (Int) -> Unit = {}
}
