/*
 * Hosts AccountSettingFragment in a plain AppCompatActivity and drives it through its view
 * binding, auth manager and view model, with a Mailbox rule supplying the codes that email binding
 * needs. The linking tests call the auth manager's onSuccess directly and read the outcome from
 * the latest toast inside assertNoUnhandledError. The unlink test goes through the confirmation
 * dialog found in the fragment's child fragment manager. The email tests follow the started
 * intents into BindEmailOrForgotPwdActivity and then ChangeEmailActivity.
 */
package app.framework.common.ui.settings.account

import androidx.appcompat.app.AppCompatActivity
import app.binding.AccountBindingBinding
import app.binding.FragmentBindEmailBinding
import app.framework.common.ui.Mailbox
import app.framework.common.ui.StandInServer
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.settings.email.EmailState
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdActivity
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdFragment
import app.framework.common.ui.settings.email.changeemail.ChangeEmailActivity
import app.framework.common.ui.await
import app.framework.common.ui.waitFor
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.serverDown
import com.novelwolf.app.R
import databinding.DialogUnbindConfirmBinding
import group.deny.snsauth.AuthType
import org.junit.Assert.assertEquals
import state.LoadState
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
    @get:Rule
    val mail = Mailbox()

    private fun hostSettings(): Pair<AppCompatActivity, AccountSettingFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = AccountSettingFragment()
        // commitNow attaches the fragment synchronously, so its view binding exists when
        // hostSettings returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun aLinkWithTheServerDownSaysTheNetworkIsOutAndLeavesNoUnhandledError() = assertNoUnhandledError {
        // The server is down here, so the expected toast is the network error string, not the
        // server's refusal awaited in aServicesTokenLinksItsAccountOnTheServer.
        serverDown()
        val (activity, fragment) = hostSettings()
        // onSuccess is a nullable function property, hence the !! before it is called with the
        // token map and the auth type.
        fragment.authManager.value.onSuccess!!(mapOf("token" to "line-token"), AuthType.AUTH_TYPE_LINE)
        await { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_hint_text_network) }
    }

    @Test
    fun aLinkedPlatformIsUnlinkedOnConfirm() {
        val (_, fragment) = hostSettings()
        val binding = fragment.viewBinding as AccountBindingBinding
        // Checking the switch first makes the platform count as linked, so the row's click asks to
        // unlink it.
        binding.facebookSwitch.isChecked = true
        binding.linkToFacebook.performClick()
        // The looper runs so the dialog's fragment transaction is committed before the tag lookup.
        ShadowLooper.idleMainLooper()
        val dialog = fragment.childFragmentManager.findFragmentByTag("UnbindConfirmDialog") as UnbindConfirmDialog
        assertEquals("Unlink your Facebook account?", dialog.message)
        // Subscribed before the confirm click, so the observer sees the result emitted in answer
        // to it.
        val unbound = fragment.viewModel.unbindResultSubject.test()
        (dialog.binding as DialogUnbindConfirmBinding).confirmButton.performClick()
        await { unbound.values().any { it.state == LoadState.Success } }
        // The switch's change follows the success, so it gets its own wait.
        waitFor { !binding.facebookSwitch.isChecked }
        assertFalse(binding.facebookSwitch.isChecked)
    }

    @Test
    fun linkingWithoutASignInServiceFails() {
        val (activity, fragment) = hostSettings()
        (fragment.viewBinding as AccountBindingBinding).linkToLine.performClick()
        // One looper pass lets the click's failure reach the toast before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.account_link_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aServicesTokenLinksItsAccountOnTheServer() = assertNoUnhandledError {
        val (_, fragment) = hostSettings()
        // The sign-in stand-in never succeeds; its success is handed the token as the service would.
        fragment.authManager.value.onSuccess!!(mapOf("token" to "line-token"), AuthType.AUTH_TYPE_LINE)
        // The server's refusal reaches the toast; none is left over.
        await { ShadowToast.getTextOfLatestToast() == "SOCIAL SIGN-IN IS NOT AVAILABLE" }
    }

    @Test
    fun aGuestWithoutEmailIsOfferedToBindOne() {
        val (activity, fragment) = hostSettings()
        (fragment.viewBinding as AccountBindingBinding).bindEmail.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BindEmailOrForgotPwdActivity::class.java.name, next.component?.className)
        // The bind screen is reached with the type extra set to bind, the same value
        // EmailScreensTest hands its fragment.
        assertEquals("bind", next.getStringExtra("type_key_code_type"))
    }

    @Test
    fun anEmailBoundFromTheRowShowsOnItOnReturn() {
        val (activity, fragment) = hostSettings()
        val binding = fragment.viewBinding as AccountBindingBinding
        binding.bindEmail.performClick()
        // The bind activity is built from the intent that the row's click recorded, so it carries
        // the same extras.
        val bind = Robolectric.buildActivity(BindEmailOrForgotPwdActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val step = bind.supportFragmentManager.fragments.single { it is BindEmailOrForgotPwdFragment } as BindEmailOrForgotPwdFragment
        val steps = step.viewBinding as FragmentBindEmailBinding
        steps.inputMailRoot.editEmail.setText("row@mail.example")
        steps.inputMailRoot.sendCodeButton.performClick()
        // The code is read from the mailbox only after the state reaches VERIFY_CODE.
        waitFor { step.viewModel.emailState.value == EmailState.VERIFY_CODE }
        steps.verifyCodeRoot.editEmailCode.setText(mail.code("row@mail.example"))
        steps.verifyCodeRoot.continueButton.performClick()
        waitFor { step.viewModel.emailState.value == EmailState.SET_PWD }
        // Bound with the code: the row shows the address even if the password step is left.
        assertTrue(waitFor { binding.emailName.text.toString() == "row@mail.example" })
        steps.setPwdRoot.editPwd.setText("secret12")
        steps.setPwdRoot.submitButton.performClick()
        // The bind activity finishing ends the flow; the account fragment stays attached to its
        // own activity all along.
        waitFor { bind.isFinishing }
        // Back on the account settings, the row shows the bound address and now leads to changing it.
        waitFor { binding.emailName.text.toString() == "row@mail.example" }
        assertEquals("row@mail.example", binding.emailName.text.toString())
        binding.bindEmail.performClick()
        assertEquals(ChangeEmailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
