package app.framework.common.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.framework.common.BaseActivity
import app.framework.common.ui.login.email.LoginEmailFragment
import app.framework.common.ui.login.email.LoginEmailVerifyCodeFragment
import app.ui.navigation.UrlRouter

/**
 * Hosts [LoginFragment]. Extras: source_page (where the user came from) and login_uri, a link
 * that needed a signed-in user; it opens once the user has signed in.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is LoginFragment) {
                fragment.onLoggedIn = { onLoggedIn() }
                fragment.termsLinkListener = TermsLinkClickListener(fragment)
            }
            // The email steps made anew (the phone turned) report to the login screen, as when it opened them.
            val finished = { (supportFragmentManager.findFragmentByTag("LoginFragment") as LoginFragment).onLoginFinished() }
            if (fragment is LoginEmailFragment && fragment.onVerifyCallback == null) fragment.onVerifyCallback = finished
            if (fragment is LoginEmailVerifyCodeFragment && fragment.onVerifyCallback == null) fragment.onVerifyCallback = finished
        }
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, LoginFragment(), "LoginFragment")
                .commit()
        }
    }

    /** Called by [LoginFragment] when any sign-in way has finished. */
    fun onLoggedIn() {
        val uri = intent.getStringExtra("login_uri")
        if (!uri.isNullOrEmpty()) {
            UrlRouter().openUrl(this, uri, intent.getStringExtra("source_page") ?: "other")
        }
        finish()
    }

    companion object {
        const val defaultFlag = 0

        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        fun openLoginActivity(context: Context) = start(context)
    }
}
