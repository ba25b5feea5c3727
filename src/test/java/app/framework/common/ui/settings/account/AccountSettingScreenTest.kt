package app.framework.common.ui.settings.account

import androidx.appcompat.app.AppCompatActivity
import app.binding.AccountBindingBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdActivity
import com.elritix.common.network.NetworkConfig
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import databinding.DialogUnbindConfirmBinding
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
import org.robolectric.shadows.ShadowToast

/** Account settings: unlinking after the confirmation, linking through a sign-in service, the email row. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingScreenTest {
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

    private fun hostSettings(): Pair<AppCompatActivity, AccountSettingFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = AccountSettingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun aLinkedPlatformIsUnlinkedOnConfirm() {
        val (_, fragment) = hostSettings()
        val binding = fragment.viewBinding as AccountBindingBinding
        binding.facebookSwitch.isChecked = true
        binding.linkToFacebook.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = fragment.childFragmentManager.findFragmentByTag("UnbindConfirmDialog") as UnbindConfirmDialog
        (dialog.binding as DialogUnbindConfirmBinding).confirmButton.performClick()
        waitFor { !binding.facebookSwitch.isChecked }
        assertFalse(binding.facebookSwitch.isChecked)
    }

    @Test
    fun linkingWithoutASignInServiceFails() {
        val (activity, fragment) = hostSettings()
        (fragment.viewBinding as AccountBindingBinding).linkToLine.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.account_link_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aGuestWithoutEmailIsOfferedToBindOne() {
        val (activity, fragment) = hostSettings()
        (fragment.viewBinding as AccountBindingBinding).bindEmail.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BindEmailOrForgotPwdActivity::class.java.name, next.component?.className)
        assertEquals("bind", next.getStringExtra("type_key_code_type"))
    }
}
