/*
 * Handles a finished social sign-in callback by closing the reader fragment's loading dialog and
 * logging an analytics event tagged with the returned code.
 */
package app.framework.common.ui.reader_group

import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.trackEvent
import group.deny.snsauth.AuthType

internal class AuthSuccessListener(private val fragment: WelvaNoFragment) : (Int, AuthType) -> Unit {
    override fun invoke(code: Int, authType: AuthType) {
        fragment.apply {
            mLoadingDialog.dismiss()
            AnalyticsTracker.trackEvent("facebook", "reader", false, "t~$code")
        }
    }
}
