/*
 * Runs the login screens end to end against the StandInServer rule, built with signOut = true, and
 * reads mailed codes through the Mailbox rule. hostLogin places a LoginFragment in a bare
 * AppCompatActivity so that a flow starts from its buttons; the lifecycle test uses the real
 * LoginActivity so it can pause, resume and recreate the host. Each step is found by its fragment
 * tag and driven through its view binding; steps that wait on an answer are polled with waitFor or
 * await, while immediate UI work is flushed with ShadowLooper.idleMainLooper. Social sign-in is
 * driven by calling authManager's onSuccess directly with a token.
 */
package app.framework.common.ui.login

import androidx.appcompat.app.AppCompatActivity
import app.binding.LoginEmailBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.Mailbox
import app.framework.common.ui.StandInServer
import app.framework.common.ui.texts
import app.framework.common.ui.login.email.LoginEmailFragment
import app.framework.common.ui.login.email.LoginEmailVerifyCodeFragment
import app.framework.common.ui.computationHeld
import app.framework.common.ui.await
import app.framework.common.ui.waitFor
import com.novelwolf.app.R
import databinding.LoginBinding
import databinding.LoginEmailVerifyCodeBinding
import group.deny.snsauth.AuthType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The login screens: email, then the code that the stand-in server printed, signs the user in. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    @get:Rule
    val standIn = StandInServer(signOut = true)
    @get:Rule
    val mail = Mailbox()

    @After
    fun tearDown() {
    }

    /**
     * commitNow adds the fragment synchronously, so its view exists by the time the pair is
     * returned.
     */
    private fun hostLogin(): Pair<AppCompatActivity, LoginFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val login = LoginFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, login).commitNow()
        return activity to login
    }

    @Test
    fun skipOnTheCodeStepClosesItAndTellsTheHost() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var skipped = false
        // The arguments ask for the skip action and give the address that the step is for.
        val verify = LoginEmailVerifyCodeFragment().apply {
            arguments = androidx.core.os.bundleOf("show_skip" to true, "EMAIL" to "skip@mail.example")
            onSkipListener = { skipped = true }
        }
        // Added to the back stack so that skip has a transaction to pop; commit is asynchronous,
        // which is why the looper is idled next.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, verify).addToBackStack(null).commit()
        ShadowLooper.idleMainLooper()
        (verify.viewBinding as LoginEmailVerifyCodeBinding).toolbar.menu.performIdentifierAction(R.id.login_skip, 0)
        ShadowLooper.idleMainLooper()
        assertTrue(skipped)
        // An empty content container means the step removed itself rather than only calling the
        // listener.
        assertTrue(activity.supportFragmentManager.findFragmentById(android.R.id.content) == null)
    }

    @Test
    fun theMailedCodeSignsInThroughTheScreens() {
        val (activity, login) = hostLogin()
        (login.viewBinding as LoginBinding).loginEmail.performClick()
        // Flushes the fragment transaction that the click queued, so the email step can be found
        // by its tag.
        ShadowLooper.idleMainLooper()
        val email = activity.supportFragmentManager.findFragmentByTag("LoginEmailFragment") as LoginEmailFragment
        val emailBinding = email.viewBinding as LoginEmailBinding
        // The step tells what to do: its title, the field's hint and the word on Continue.
        assertTrue(texts(email.requireView()).containsAll(listOf(activity.getString(R.string.login_email_title), activity.getString(R.string.login_email_continue))))
        assertEquals(activity.getString(R.string.login_email_hint), emailBinding.editEmail.hint.toString())
        // A space the keyboard puts after the address does not keep Continue off.
        emailBinding.editEmail.setText("screen@mail.example ")
        assertTrue(emailBinding.btnContinue.isEnabled)
        // Sends the address; the code step appears only after the server has answered.
        emailBinding.btnContinue.performClick()

        var verify: LoginEmailVerifyCodeFragment? = null
        // The tag lookup is repeated inside the poll because the fragment is added later; a
        // non-null viewBinding means its view has also been created.
        waitFor {
            verify = activity.supportFragmentManager.findFragmentByTag("LoginEmailVerifyCodeFragment") as LoginEmailVerifyCodeFragment?
            verify?.viewBinding != null
        }
        assertNotNull(verify)
        // Reads the code mailed to this address, which only exists once the request above has been
        // answered.
        val code = mail.code("screen@mail.example")
        val verifyBinding = verify!!.viewBinding as LoginEmailVerifyCodeBinding
        verifyBinding.codeInput.setText(code)
        verifyBinding.loginButton.performClick()

        // Waits for both conditions, the signed-in account and the closed email step, before
        // asserting each one on its own.
        waitFor { RepositoryProvider.getCurrentUser()?.email == "screen@mail.example" && activity.supportFragmentManager.findFragmentByTag("LoginEmailFragment") == null }
        assertEquals("screen@mail.example", RepositoryProvider.getCurrentUser()?.email)
        // A finished sign-in closes the email steps.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("LoginEmailFragment") == null)
    }

    @Test
    fun aTurnOnTheCodeStepStillFinishesTheSignIn() {
        // The controller is kept so its lifecycle can be driven; steps reads the fragment manager
        // afresh each time because recreate replaces the activity instance.
        val host = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val steps = { host.get().supportFragmentManager }
        ((steps().findFragmentByTag("LoginFragment") as LoginFragment).viewBinding as LoginBinding).loginEmail.performClick()
        ShadowLooper.idleMainLooper()
        val email = steps().findFragmentByTag("LoginEmailFragment") as LoginEmailFragment
        (email.viewBinding as LoginEmailBinding).editEmail.setText("turn@mail.example")
        (email.viewBinding as LoginEmailBinding).btnContinue.performClick()
        await { (steps().findFragmentByTag("LoginEmailVerifyCodeFragment") as LoginEmailVerifyCodeFragment?)?.viewBinding != null }
        // The code box has the keys, also back from reading the mail.
        computationHeld { clock ->
            host.pause().stop().start().resume()
            // After the stop and start, the clock handed in by computationHeld is moved one
            // second, so work timed within that span runs before focus is checked.
            clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS)
        }
        ShadowLooper.idleMainLooper()
        // After the turn through stop and start, the code box must hold focus again.
        assertTrue(((steps().findFragmentByTag("LoginEmailVerifyCodeFragment") as LoginEmailVerifyCodeFragment).viewBinding as LoginEmailVerifyCodeBinding).codeInput.isFocused)
        host.recreate()
        // Looked up again after recreate, because the fragment from before belongs to the old
        // activity.
        val verify = steps().findFragmentByTag("LoginEmailVerifyCodeFragment") as LoginEmailVerifyCodeFragment
        (verify.viewBinding as LoginEmailVerifyCodeBinding).codeInput.setText(mail.code("turn@mail.example"))
        (verify.viewBinding as LoginEmailVerifyCodeBinding).loginButton.performClick()
        // A finished sign-in must finish the recreated LoginActivity itself.
        waitFor { host.get().isFinishing }
        assertTrue(host.get().isFinishing)
    }

    @Test
    fun anInvalidAddressStaysOnTheAddressStep() {
        val (activity, login) = hostLogin()
        // Calls the handler directly instead of tapping a button; it must open the email step, as
        // the lookup below expects.
        login.onLoginClick(login.requireView())
        ShadowLooper.idleMainLooper()
        val email = activity.supportFragmentManager.findFragmentByTag("LoginEmailFragment") as LoginEmailFragment
        val emailBinding = email.viewBinding as LoginEmailBinding
        // An address without an at sign must produce the invalid-address toast instead of a code
        // request.
        emailBinding.editEmail.setText("not-an-address")
        emailBinding.btnContinue.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.email_bind_email_invalid), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSocialSignInAnswersNotSignedIn() {
        val (activity, login) = hostLogin()
        (login.viewBinding as LoginBinding).loginGoogle.performClick()
        // Flushes the click so that its failure toast has been shown.
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aServicesTokenSignsInOnTheServer() {
        val (_, login) = hostLogin()
        // The sign-in stand-in never succeeds; its success is handed the token as the service would.
        login.authManager.value.onSuccess!!(mapOf("token" to "google-code"), AuthType.AUTH_TYPE_GOOGLE)
        // The toast must carry this exact text once the token has been answered.
        await { ShadowToast.getTextOfLatestToast() == "SOCIAL SIGN-IN IS NOT AVAILABLE" }
    }

    @Test
    fun eachServicesTokenGoesToTheServerOffTheMainThread() {
        val (_, login) = hostLogin()
        // Synchronized because results arrive on other threads while the test reads the list's
        // size.
        val threads = java.util.Collections.synchronizedList(mutableListOf<Thread>())
        // Records the thread on which each login result is delivered.
        login.socialLoginViewModel.loginResults.subscribe { threads += Thread.currentThread() }
        // One token for each of the three auth types, so three results are expected.
        for (type in listOf(AuthType.AUTH_TYPE_FACEBOOK, AuthType.AUTH_TYPE_GOOGLE, AuthType.AUTH_TYPE_LINE)) {
            login.authManager.value.onSuccess!!(mapOf("token" to "a-token"), type)
        }
        await { threads.size == 3 }
        // None of the three results may have been delivered on the main looper's thread.
        assertTrue(threads.none { it == android.os.Looper.getMainLooper().thread })
    }
}
