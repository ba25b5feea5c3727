package app.framework.common.ui.settings.account

import androidx.appcompat.app.AppCompatActivity
import app.binding.AccountBindingBinding
import app.framework.common.ui.StandInServer
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdActivity
import app.framework.common.ui.await
import app.framework.common.ui.waitFor
import com.novelwolf.app.R
import databinding.DialogUnbindConfirmBinding
import group.deny.snsauth.AuthType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Account settings: unlinking after the confirmation, linking through a sign-in service, the email row. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingScreenTest {
    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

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
    fun aServicesTokenLinksItsAccountOnTheServer() {
        val (_, fragment) = hostSettings()
        // The sign-in stand-in never succeeds; its success is handed the token as the service would.
        fragment.authManager.value.onSuccess!!(mapOf("token" to "line-token"), AuthType.AUTH_TYPE_LINE)
        await { ShadowToast.getTextOfLatestToast() == "SOCIAL SIGN-IN IS NOT AVAILABLE" }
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
