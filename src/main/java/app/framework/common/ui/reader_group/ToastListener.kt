/*
 * Shows a toast for an error pair, where first is the error code and second is the optional
 * message handed to Errors.errorMessage.
 */
package app.framework.common.ui.reader_group

import util.ToastUtil
import util.Errors

internal class ToastListener(private val fragment: WelvaNoFragment) : (Pair<Int, String?>) -> Unit {
    override fun invoke(t: Pair<Int, String?>) {
        ToastUtil.showToast(fragment.requireContext(), Errors.errorMessage(fragment.requireContext(), t.second, t.first))
    }
}
