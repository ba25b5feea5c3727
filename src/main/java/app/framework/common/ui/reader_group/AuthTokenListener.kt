/*
 * Forwards a token from social authentication to the fragment's login view model.
 */
package app.framework.common.ui.reader_group

import group.deny.snsauth.AuthType

internal class AuthTokenListener(private val fragment: WelvaNoFragment) : (Map<String, String>, AuthType) -> Unit {
    override fun invoke(token: Map<String, String>, authType: AuthType) {
        fragment.apply {
            // A missing "token" key is sent as an empty string rather than null.
            mSocialLoginViewModel.doFacebookLogin(token["token"] ?: "")
        }
    }
}
