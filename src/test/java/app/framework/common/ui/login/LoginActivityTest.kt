/*
 * Drives LoginActivity and LoginExpiredAlertActivity under Robolectric, with
 * RepositoryProvider.inject run on the application before each test. One test fires the
 * LoginFragment's onLoggedIn callback directly and expects the activity to finish. The other
 * clicks the alert's positive button, checks that LoginActivity was started for a result with
 * request code 100, feeds back RESULT_OK and expects the alert activity to finish.
 */
package app.framework.common.ui.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.framework.common.injection.RepositoryProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The login activity closes with RESULT_OK once signed in; the expired-session alert leads to it. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() = RepositoryProvider.inject(RuntimeEnvironment.getApplication())

    @Test
    fun aFinishedSignInClosesTheLoginScreen() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The activity must add its fragment under the tag "LoginFragment", or this cast fails.
        val login = activity.supportFragmentManager.findFragmentByTag("LoginFragment") as LoginFragment
        // What the email steps call once the code signed the user in.
        login.onLoggedIn!!.invoke()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theExpiredAlertOpensTheLoginScreen() {
        val activity = Robolectric.buildActivity(LoginExpiredAlertActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work that the click queued on the main looper, so the start for result is
        // recorded before it is read.
        ShadowLooper.idleMainLooper()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component?.className)
        assertEquals(100, started.requestCode)
        // Delivers RESULT_OK to the alert activity as if LoginActivity had returned it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        assertTrue(activity.isFinishing)
    }
}
