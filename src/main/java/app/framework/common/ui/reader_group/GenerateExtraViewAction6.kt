/*
 * Shows a signing-in loading dialog first, then starts Facebook authorization through the
 * fragment's auth manager.
 */
package app.framework.common.ui.reader_group

import com.novelwolf.app.R
import group.deny.snsauth.AuthManager
import group.deny.snsauth.AuthType

fun generateExtraViewsOnFacebookLogin(fragment: WelvaNoFragment) {
    fragment.mLoadingDialog.message = fragment.getString(R.string.sign_in_signing)
    fragment.mLoadingDialog.show()
    (fragment.authManager.value as AuthManager).authorize(AuthType.AUTH_TYPE_FACEBOOK)
}
