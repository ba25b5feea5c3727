/*
 * Maps page load states to the reader UI. Loading shows the loading state, idle hides the bottom
 * bar, and a failure either opens a confirm dialog or shows an error toast. Code 6003 takes the
 * dialog path, and every other code hides the bottom bar and shows the error as a toast.
 */
package app.framework.common.ui.reader_group

import androidx.appcompat.app.AlertDialog
import util.Errors
import app.framework.common.ui.reader.ReaderDialogCancelListener
import app.framework.common.ui.reader.ReaderDialogPositiveListener
import com.novelwolf.app.R
import kotlin.Function1
import state.LoadState
import util.ToastUtil

internal class PageStateObserver(private val fragment: WelvaNoFragment) : Function1<LoadState, Unit> {

    override fun invoke(it: LoadState) {
        when (it) {
            is LoadState.Loading -> {
                fragment.stateHelper.showLoading()
            }

            is LoadState.Idle -> {
                fragment.setBottomBarVisible(false)
            }

            is LoadState.Failure -> {
                val error = it.message
                // The dialog path leaves the bottom bar and the error state untouched. Cancelling
                // the dialog goes to the cancel listener.
                if (it.code == 6003) {
                    val dialogBuilder = AlertDialog.Builder(fragment.requireContext())
                        .setMessage(error)
                        .setNegativeButton(fragment.getString(com.tapjoy.sdk.R.string.cancel), ReaderDialogPositiveListener(fragment))
                        .setPositiveButton(fragment.getString(R.string.confirm), ReaderDialogPositiveListener(fragment))
                        .setOnCancelListener(ReaderDialogCancelListener(fragment))
                        
                    val dialog = dialogBuilder.create()
                    dialog.show()
                }
                else {
                    fragment.setBottomBarVisible(false)
                    // In full screen the error view is not shown, but the toast still appears.
                    if (!fragment.isFullScreen()) {
                        fragment.stateHelper.showError()
                    }
                    // Errors.errorMessage builds the text from the raw message and the code.
                    ToastUtil.showToast(fragment.requireContext(), Errors.errorMessage(fragment.requireContext(), error, it.code))
                }
            }
            else -> {}
        }

    }
}
