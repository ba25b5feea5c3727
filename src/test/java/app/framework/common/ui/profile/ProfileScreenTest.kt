package app.framework.common.ui.profile

import androidx.appcompat.app.AppCompatActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.login.LoginActivity
import com.elritix.common.network.NetworkConfig
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import databinding.ProfileFragmentBinding
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The profile screen of a signed-in guest: the nickname changes; logout leaves no user. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
        val guest = RepositoryProvider.getAuthRepository().loginWithUUID(System.currentTimeMillis(), "sign").subscribeOn(Schedulers.io()).blockingGet()
        waitFor { RepositoryProvider.getUserId() == guest.id }
    }

    @After
    fun tearDown() {
        server.stop()
        // The signed-in user would outlive this test in the process-wide store.
        io.reactivex.Completable.fromAction { RepositoryProvider.store.reset() }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
    }

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    private fun hostProfile(): Pair<AppCompatActivity, ProfileFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val profile = ProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        return activity to profile
    }

    @Test
    fun theNewNicknameIsSaved() {
        val (_, profile) = hostProfile()
        val binding = profile.viewBinding as ProfileFragmentBinding
        waitFor { binding.nickname.hint?.isNotEmpty() == true }
        binding.toolbar.menu.performIdentifierAction(R.id.profile_edit, 0)
        binding.nickname.setText("Night reader")
        binding.toolbar.menu.performIdentifierAction(R.id.profile_edit, 0)
        waitFor { binding.nickname.hint?.toString() == "Night reader" }
        assertEquals("Night reader", RepositoryProvider.getUserRepository().getUserInfo().subscribeOn(Schedulers.io()).blockingGet().nick)
    }

    @Test
    fun logoutLeavesNoUserAndOpensLogin() {
        val (activity, profile) = hostProfile()
        (profile.viewBinding as ProfileFragmentBinding).logout.performClick()
        waitFor { !RepositoryProvider.isLoggedIn() && shadowOf(activity).peekNextStartedActivity() != null }
        assertFalse(RepositoryProvider.isLoggedIn())
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
