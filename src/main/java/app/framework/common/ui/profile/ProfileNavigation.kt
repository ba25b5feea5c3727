package app.framework.common.ui.profile

import app.framework.common.ui.login.LoginActivity

/** After logout (TaggedActionHandler 0): the profile closes and the login screen opens. */
internal fun ProfileFragment.onLoggedOut() {
    activity?.onBackPressed()
    LoginActivity.start(requireContext())
}
