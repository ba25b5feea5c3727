// Stand-in for the app's bundled social sign-in module (group.deny.snsauth, over the Google, LINE
// and Facebook login SDKs, which can't run here): signing in or linking an account with any of the
// services always fails at once with CODE_UNAVAILABLE through onError; nothing is ever signed in.
package group.deny.snsauth

import androidx.fragment.app.FragmentManager

class AuthManager(private val fragmentManager: FragmentManager, private val options: Options) {

    class Options(val fragmentManager: FragmentManager) {
        var googleClientId: String = ""
        var lineChannelId: String = ""
    }

    /** A sign-in's tokens ("token") and the service; never called, since no sign-in succeeds. */
    var onSuccess: ((Map<String, String>, AuthType) -> Unit)? = null

    /** Each gets the result code and the service. */
    var onCancel: ((Int, AuthType) -> Unit)? = null
    var onError: ((Int, AuthType) -> Unit)? = null

    /** Signs in with the service. */
    fun login(type: AuthType) {
        onError?.invoke(CODE_UNAVAILABLE, type)
    }

    /** Links the service's account to the signed-in user. */
    fun authorize(type: AuthType) {
        onError?.invoke(CODE_UNAVAILABLE, type)
    }

    companion object {
        const val CODE_UNAVAILABLE = -1
    }
}
