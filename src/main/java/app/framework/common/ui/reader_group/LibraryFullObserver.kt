/*
 * Reacts to the add-to-library result. True hides the add button, marks the cover as selected and
 * shows the added toast. False keeps the button visible and shows the library-full toast.
 */
package app.framework.common.ui.reader_group

import androidx.core.view.isVisible
import com.novelwolf.app.R
import util.ToastUtil
import kotlin.Function1

internal class LibraryFullObserver(
  private val fragment: WelvaNoFragment
) : Function1<Boolean, Unit> {
  override fun invoke(it: Boolean) {
    fragment.mBinding.readerAddToLibrary.isVisible = !it
    if (it) {
      fragment.isCoverSelected = true
      ToastUtil.showToast(
        fragment.requireContext(),
        fragment.getString(R.string.added_to_library)
      )
    } else {
      ToastUtil.showToast(
        fragment.requireContext(),
        fragment.getString(R.string.library_book_full)
      )
    }
  }
}
