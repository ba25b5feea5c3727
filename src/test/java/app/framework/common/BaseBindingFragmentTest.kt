/*
 * Screen is a minimal BaseBindingFragment that supplies the splash binding and records the request
 * code of any result it gets. With no signed-in reader, ensureLogin must skip the action and start
 * LoginActivity for a result. That result must then reach the fragment's onActivityResult with
 * request code 666.
 */
package app.framework.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.login.LoginActivity
import databinding.SplashFragBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseBindingFragmentTest {

    class Screen : BaseBindingFragment<SplashFragBinding>() {
        override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
            SplashFragBinding.inflate(inflater, container, false)

        /**
         * This stays 0 until a result arrives.
         */
        var answered = 0

        @Deprecated("The screens answer the login through it")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
            answered = requestCode
        }
    }

    @Test
    fun aSignedOutReaderIsSentToLoginInsteadOfTheAction() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The repositories are injected so ensureLogin can read the login state. The test expects
        // that state to be signed out.
        RepositoryProvider.inject(activity.application)
        val screen = Screen()
        // commitNow attaches the fragment before ensureLogin, which needs a host to start an
        // activity from.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        var ran = false
        screen.ensureLogin { ran = true }
        assertFalse(ran)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component?.className)
        // The OK result is delivered to the activity, which passes it to the fragment that made
        // the request.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, null)
        assertEquals(666, screen.answered)
    }
}
