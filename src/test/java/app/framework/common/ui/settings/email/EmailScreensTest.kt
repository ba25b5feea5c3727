/*
 * Runs the email flows against the server of the StandInServer rule, built here with signOut =
 * true, and reads mailed codes back from the Mailbox rule. Each fragment is added to a plain
 * AppCompatActivity through host and driven through its view binding, while waitFor holds until
 * its view model reaches the next EmailState or the host finishes. The two tests that recreate the
 * host partway through look the fragment and binding up again afterwards, because the old ones
 * belong to the destroyed activity. One test skips the screens and checks in the chapter store
 * which user owns a bookmark after signing out and in again.
 */
package app.framework.common.ui.settings.email

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.binding.FragmentBindEmailBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.Mailbox
import app.framework.common.ui.StandInServer
import app.framework.common.ui.texts
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdFragment
import app.framework.common.ui.settings.email.changeemail.ChangeEmailFragment
import app.framework.common.ui.settings.email.resetpwd.ResetPwdFragment
import app.framework.common.ui.waitFor
import binding.ResetPwdBinding
import com.novelwolf.app.R
import databinding.ChangeEmailBinding
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The email screens: a guest links an email; a user resets the password and moves to a new email. */
@RunWith(RobolectricTestRunner::class)
class EmailScreensTest {
    @get:Rule
    val standIn = StandInServer(signOut = true)
    @get:Rule
    val mail = Mailbox()

    @After
    fun tearDown() {
    }

    /**
     * host returns the controller, not the activity, so a test can recreate it; commitNow makes
     * the fragment's view binding usable at once.
     */
    private fun host(fragment: Fragment): org.robolectric.android.controller.ActivityController<AppCompatActivity> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host
    }

    @Test
    fun signingInAgainTakesTheBookmarkOfAPageMarkedSignedOutToo() {
        mail.signIn("marks@mail.example")
        val user = RepositoryProvider.getUserId()
        val marks = RepositoryProvider.store.database.provider.db.chapterStore()
        // mark builds the same Bookmark each time except for its last argument, the user id, and
        // is run on io and blocked on.
        val mark = { uid: Int -> io.reactivex.Completable.fromAction { marks.saveBookmark(entity.Bookmark(101, 1, 0, 0, "One", "first", 1L, uid)) } }
        mark(user).subscribeOn(Schedulers.io()).blockingAwait()
        io.reactivex.Completable.fromAction { RepositoryProvider.store.reset() }.subscribeOn(Schedulers.io()).blockingAwait()
        // Signed out, the same page is marked again; the account takes that mark at its sign-in.
        mark(0).subscribeOn(Schedulers.io()).blockingAwait()
        mail.signIn("marks@mail.example")
        // The rows for the user and for 0 are read together and their owners listed; a single
        // entry equal to the user means the signed-out mark was taken over, neither duplicated nor
        // left behind.
        val kept = io.reactivex.Single.fromCallable { (marks.getChapters(1, 101, user) + marks.getChapters(1, 101, 0)).map { it.userId } }
        assertEquals(listOf(user), kept.subscribeOn(Schedulers.io()).blockingGet())
    }

    @Test
    fun aGuestLinksAnEmailAndSetsAPassword() {
        val guest = RepositoryProvider.getAuthRepository().loginWithUUID(System.currentTimeMillis(), "sign").subscribeOn(Schedulers.io()).blockingGet()
        // A guest is signed in, and waitFor holds until RepositoryProvider reports its id before
        // the bind screen is built.
        waitFor { RepositoryProvider.getUserId() == guest.id }
        val host = host(BindEmailOrForgotPwdFragment().apply { arguments = bundleOf("type_key_code_type" to "bind") })
        // fragment and binding are vars because after recreate they have to be looked up again in
        // the new activity.
        var fragment = host.get().supportFragmentManager.fragments.filterIsInstance<BindEmailOrForgotPwdFragment>().single()
        val activity = host.get()
        var binding = fragment.viewBinding as FragmentBindEmailBinding
        // The email step shows the field's hint and the word on its send-code control.
        assertEquals(activity.getString(R.string.login_email_hint), binding.inputMailRoot.editEmail.hint.toString())
        assertTrue(activity.getString(R.string.email_send_code) in texts(binding.inputMailRoot.sendCodeButton))
        binding.inputMailRoot.editEmail.setText("guest@mail.example")
        binding.inputMailRoot.sendCodeButton.performClick()
        waitFor { fragment.viewModel.emailState.value == EmailState.VERIFY_CODE }
        // The phone turned on the code step: the steps go on with the address given, and once the
        // screen is back the code box takes the keys, not the address box hidden under it.
        app.framework.common.ui.computationHeld { clock ->
            host.recreate()
            clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS)
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        fragment = host.get().supportFragmentManager.fragments.filterIsInstance<BindEmailOrForgotPwdFragment>().single()
        binding = fragment.viewBinding as FragmentBindEmailBinding
        assertTrue(binding.verifyCodeRoot.editEmailCode.isFocused)
        binding.verifyCodeRoot.editEmailCode.setText(mail.code("guest@mail.example"))
        binding.verifyCodeRoot.continueButton.performClick()
        waitFor { fragment.viewModel.emailState.value == EmailState.SET_PWD }
        binding.setPwdRoot.editPwd.setText("secret12")
        binding.setPwdRoot.submitButton.performClick()
        waitFor { host.get().isFinishing }
        assertTrue(host.get().isFinishing)
        assertEquals(activity.getString(R.string.email_bind_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theClearControlEmptiesTheTypedAddress() {
        mail.signIn("clear@mail.example")
        // The bind and reset screens each get their own host; both bindings have an inputMailRoot
        // with editEmail and clearText, and both are checked the same way.
        val bind = BindEmailOrForgotPwdFragment().apply { arguments = bundleOf("type_key_code_type" to "bind") }
        host(bind)
        val bindRoot = (bind.viewBinding as FragmentBindEmailBinding).inputMailRoot
        bindRoot.editEmail.setText("typo@mail.example")
        bindRoot.clearText.performClick()
        assertEquals("", bindRoot.editEmail.text.toString())
        val reset = ResetPwdFragment()
        host(reset)
        val resetRoot = (reset.viewBinding as ResetPwdBinding).inputMailRoot
        resetRoot.editEmail.setText("typo@mail.example")
        resetRoot.clearText.performClick()
        assertEquals("", resetRoot.editEmail.text.toString())
    }

    @Test
    fun aUserMovesToANewEmail() {
        mail.signIn("Old@mail.example") // kept as typed, capital and all
        val host = host(ChangeEmailFragment())
        // fragment is a lambda, so each call reads the current instance, including the one made by
        // recreate.
        val fragment = { host.get().supportFragmentManager.fragments.filterIsInstance<ChangeEmailFragment>().single() }
        // currentEmail is waited for before typing, since it is filled in after the fragment
        // starts.
        waitFor { fragment().currentEmail.isNotEmpty() }
        var binding = fragment().viewBinding as ChangeEmailBinding
        // "Resend" before any code was sent sends none and starts no wait.
        binding.resendButton.performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals("Resend code", binding.resendButton.text.toString())
        // The current address is typed back exactly as signed in, capital included, before the new
        // one.
        binding.inputEmail.setText("Old@mail.example")
        binding.emailText.setText("new@mail.example")
        binding.sendCodeButton.performClick()
        // mail.printed is searched for the text naming the new address's code, so the send is
        // known to have reached the mailbox before the countdown is read.
        waitFor { "email code for new@mail.example" in mail.printed.toString() }
        // The minute's wait to send again starts at 60 seconds.
        assertTrue(waitFor { binding.resendButton.text.toString() == "Resend in 60s" })
        // The phone turned while the code was on its way: the code still moves the account.
        host.recreate()
        // The binding is fetched again through fragment() because recreate replaced the fragment
        // and its views.
        binding = fragment().viewBinding as ChangeEmailBinding
        binding.codeInput.setText(mail.code("new@mail.example"))
        binding.submitButton.performClick()
        waitFor { host.get().isFinishing }
        assertTrue(host.get().isFinishing)
        // The server now knows the user by the new address, and so does the account kept on the phone.
        assertEquals("new@mail.example", RepositoryProvider.getUserRepository().getUserInfo().subscribeOn(Schedulers.io()).blockingGet().email)
        assertTrue(waitFor { RepositoryProvider.getCurrentUser()?.email == "new@mail.example" })
    }

    @Test
    fun aUserResetsThePasswordWithTheMailedCode() {
        mail.signIn("reset@mail.example")
        val fragment = ResetPwdFragment()
        val activity = host(fragment).get()
        // The reset screen's code step is reached through nextButton, where the bind screen uses
        // sendCodeButton.
        waitFor { fragment.email.isNotEmpty() }
        val binding = fragment.viewBinding as ResetPwdBinding
        binding.inputMailRoot.editEmail.setText("reset@mail.example")
        binding.inputMailRoot.nextButton.performClick()
        // This fragment's view model is mViewModel; it goes through the same VERIFY_CODE and
        // SET_PWD states as the bind flow.
        waitFor { fragment.mViewModel.emailState.value == EmailState.VERIFY_CODE }
        binding.verifyCodeRoot.editEmailCode.setText(mail.code("reset@mail.example"))
        binding.verifyCodeRoot.continueButton.performClick()
        waitFor { fragment.mViewModel.emailState.value == EmailState.SET_PWD }
        binding.setPwdRoot.editPwd.setText("secret34")
        binding.setPwdRoot.submitButton.performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
