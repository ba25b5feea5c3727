/*
 * Handles a failed social sign-in for the reader fragment: it closes the loading dialog, shows a
 * sign-in failure toast, and records an analytics event that carries the failure code.
 */
package app.framework.common.ui.reader_group

import com.novelwolf.app.R
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.trackEvent
import group.deny.snsauth.AuthType
import util.ToastUtil

internal class AuthFailureListener(private val fragment: WelvaNoFragment) : (Int, AuthType) -> Unit {
    override fun invoke(code: Int, authType: AuthType) {
        fragment.apply {
            mLoadingDialog.dismiss()
            ToastUtil.showToast(requireContext(), getString(R.string.sign_in_failed))
            AnalyticsTracker.trackEvent("facebook", "reader", false, "t~$code")
        }
    }
}
