package app.framework.common.ui.profile

/** Outcome of a nickname or avatar change. */
sealed class ProfileUpdateState {
    object Success : ProfileUpdateState()

    class Error(val code: Int, val desc: String) : ProfileUpdateState()
}
