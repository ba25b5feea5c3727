package app.framework.common.ui.mine

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.work.WorkManager
import app.binding.LoginEmailBinding
import app.binding.MineFragmentBinding
import app.binding.SettingsFragBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.Mailbox
import app.framework.common.ui.StandInServer
import app.framework.common.ui.login.LoginActivity
import app.framework.common.ui.login.LoginFragment
import app.framework.common.ui.login.email.LoginEmailFragment
import app.framework.common.ui.login.email.LoginEmailVerifyCodeFragment
import app.framework.common.ui.main.MainActivity
import app.framework.common.ui.profile.ProfileActivity
import app.framework.common.ui.profile.ProfileFragment
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.settings.CommonTwoDialog
import app.framework.common.ui.settings.SettingsActivity
import app.framework.common.ui.settings.SettingsFragment
import app.framework.common.ui.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.novelwolf.app.R
import databinding.LoginBinding
import databinding.LoginEmailVerifyCodeBinding
import databinding.ProfileFragmentBinding
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** A new user's account from the app's start: a guest signs in from the mine tab, renames, logs out. */
@RunWith(RobolectricTestRunner::class)
class AccountJourneyTest {
    // The guest that the splash's UuidLoginWorker signs in on a first start.
    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)
    /**
     * Supplies the code for an address through code(email), which signIn reads.
     */
    @get:Rule
    val mail = Mailbox()

    /** The screens each test opened; a window left open was drawn in the next test's start, after its app had gone. */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Returns the same controller after recording it, so a build chain can be wrapped without
     * changing its type.
     */
    private fun <T : android.app.Activity> opened(controller: ActivityController<T>) = controller.also { opened += it }

    @After
    fun tearDown() {
        // Closes screens in the reverse of their opening order; runCatching keeps one failing
        // close from skipping the rest or failing the test.
        opened.asReversed().forEach { runCatching { it.close() } }
    }

    /**
     * Runs MainActivity's full setup, selects the mine tab and idles the main looper so the tab's
     * fragment transaction has run before the fragment is looked up by its tag, tab: followed by
     * the menu id.
     */
    private fun openMine(): Pair<ActivityController<MainActivity>, MineFragment> {
        val main = opened(Robolectric.buildActivity(MainActivity::class.java)).setup()
        main.get().findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_tab_mine
        shadowOf(Looper.getMainLooper()).idle()
        return main to main.get().supportFragmentManager.findFragmentByTag("tab:${R.id.main_tab_mine}") as MineFragment
    }

    /**
     * Robolectric records a started activity instead of launching it, so this polls for that
     * intent and the caller builds the next screen from it.
     */
    private fun next(activity: AppCompatActivity): Intent {
        var intent: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** Taps the tab's header as a guest and signs in on the login screen it opens with the printed code. */
    private fun signIn(main: AppCompatActivity, mine: MineFragment, email: String) {
        (mine.mBinding as MineFragmentBinding).headerView.clSignIn.performClick()
        // The header tap of a guest must lead to the login screen, which is then built from the
        // recorded intent.
        val started = next(main)
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        val login = opened(Robolectric.buildActivity(LoginActivity::class.java, started)).setup().get()
        val fragment = login.supportFragmentManager.findFragmentByTag("LoginFragment") as LoginFragment
        (fragment.viewBinding as LoginBinding).loginEmail.performClick()
        // The email button swaps in the email step as a fragment of the same activity, so the
        // looper is idled before looking it up by tag.
        ShadowLooper.idleMainLooper()
        val emailStep = login.supportFragmentManager.findFragmentByTag("LoginEmailFragment") as LoginEmailFragment
        (emailStep.viewBinding as LoginEmailBinding).editEmail.setText(email)
        (emailStep.viewBinding as LoginEmailBinding).btnContinue.performClick()
        // The verify step appears only after the continue click's request completes, so it is
        // polled by tag until its view binding is set.
        var verify: LoginEmailVerifyCodeFragment? = null
        waitFor {
            verify = login.supportFragmentManager.findFragmentByTag("LoginEmailVerifyCodeFragment") as LoginEmailVerifyCodeFragment?
            verify?.viewBinding != null
        }
        // The code is read only now, after the continue click has asked for one to be sent to this
        // address.
        val code = mail.code(email)
        (verify!!.viewBinding as LoginEmailVerifyCodeBinding).codeInput.setText(code)
        (verify!!.viewBinding as LoginEmailVerifyCodeBinding).loginButton.performClick()
        // Waits for both the login screen finishing and the stored user carrying this address,
        // since either may come first.
        waitFor { login.isFinishing && RepositoryProvider.getCurrentUser()?.email == email }
        assertEquals(email, RepositoryProvider.getCurrentUser()?.email)
    }

    /** The tab on return from another screen. */
    private fun back(main: ActivityController<MainActivity>, mine: MineFragment, nick: String) {
        // Pausing and resuming sends the main screen through onResume as on a return from another
        // screen, and the header is then polled for the expected nickname.
        main.pause().resume()
        waitFor { (mine.mBinding as MineFragmentBinding).headerView.nickname.text.toString() == nick }
    }

    /** A signed-in user's header tap opens the profile. */
    private fun openProfile(main: AppCompatActivity, mine: MineFragment): ProfileFragment {
        // Runs main-thread work queued with up to a second's delay before the header is tapped
        // again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The header keeps only the first tap in each 300 ms of real time (throttleFirst), and
        // the sign-in tap may be more recent than that.
        Thread.sleep(300)
        (mine.mBinding as MineFragmentBinding).headerView.clSignIn.performClick()
        val started = next(main)
        assertEquals(ProfileActivity::class.java.name, started.component?.className)
        // The profile activity must hold exactly one ProfileFragment, or single fails the test.
        return opened(Robolectric.buildActivity(ProfileActivity::class.java, started)).setup().get()
            .supportFragmentManager.fragments.single { it is ProfileFragment } as ProfileFragment
    }

    @Test
    fun aGuestSignsInFromTheMineTabWithThePrintedCode() {
        val (main, mine) = openMine()
        signIn(main.get(), mine, "new@mail.example")
        // A new account's nickname is Reader followed by its user id, for example Reader42 for id
        // 42.
        back(main, mine, "Reader${RepositoryProvider.getUserId()}")
        assertEquals("Reader${RepositoryProvider.getUserId()}", (mine.mBinding as MineFragmentBinding).headerView.nickname.text.toString())
    }

    @Test
    fun theNicknameChangedInTheProfileShowsOnTheTab() {
        val (main, mine) = openMine()
        signIn(main.get(), mine, "rename@mail.example")
        val binding = openProfile(main.get(), mine).viewBinding as ProfileFragmentBinding
        // Waits until the profile shows the current nickname as the hint before editing.
        waitFor { binding.nickname.hint?.isNotEmpty() == true }
        // The same menu action is sent twice: the first switches the field to editing, the second,
        // after the new text, saves it, and the hint taking the new name shows the save has ended.
        binding.toolbar.menu.performIdentifierAction(R.id.profile_edit, 0)
        binding.nickname.setText("Night reader")
        binding.toolbar.menu.performIdentifierAction(R.id.profile_edit, 0)
        waitFor { binding.nickname.hint?.toString() == "Night reader" }
        back(main, mine, "Night reader")
        assertEquals("Night reader", (mine.mBinding as MineFragmentBinding).headerView.nickname.text.toString())
    }

    @Test
    fun anAvatarPickedInTheProfileIsUploaded() {
        val (main, mine) = openMine()
        signIn(main.get(), mine, "face@mail.example")
        val profile = openProfile(main.get(), mine)
        // The first permission the profile lists is granted, so the avatar tap goes straight to
        // the picker.
        shadowOf(profile.requireActivity().application).grantPermissions(profile.permissions[0])
        (profile.viewBinding as ProfileFragmentBinding).avatar.performClick()
        // The picker never runs under Robolectric; the recorded request is answered with
        // receiveResult, giving a three-byte temp file's uri as the picked image.
        val pick = shadowOf(profile.requireActivity()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val image = java.io.File.createTempFile("face", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(profile.requireActivity()).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(image)))
        // The upload counts as done once the stored user's avatar ends with v1/avatar/ and the
        // user's id.
        waitFor { RepositoryProvider.getCurrentUser()?.avatar?.endsWith("v1/avatar/${RepositoryProvider.getUserId()}") == true }
        assertTrue(RepositoryProvider.getCurrentUser()!!.avatar.endsWith("v1/avatar/${RepositoryProvider.getUserId()}"))
    }

    @Test
    fun logoutInTheSettingsReturnsTheTabToAGuest() {
        val (main, mine) = openMine()
        signIn(main.get(), mine, "leave@mail.example")
        // Once the sign-in's pulls have ended, a book goes onto the account's cloud shelf and another into its
        // cloud history only, as from another device.
        app.framework.common.ui.await {
            // Each unique work's infos must all be finished; a name with no work yet also passes,
            // as all() is true on an empty list.
            listOf("BookshelfPullWorker", "BookHistoryPullWorker").all { work ->
                WorkManager.getInstance(main.get()).getWorkInfosForUniqueWork(work).get().all { it.state.isFinished }
            }
        }
        val api = RepositoryProvider.store.network.api
        // Both writes go straight to the network api, on the io scheduler and blocked on, so each
        // has ended before the next step and only a later sign-in's pull can bring book 102 and
        // chapter 103002 of book 103 down.
        api.saveBookshelf(102, 1, 0, 0f, 0f, "").subscribeOn(Schedulers.io()).blockingGet()
        api.saveReadLogs(com.elritix.data.network.request.HistoryCloudSave(arrayOf("103,103002"))).subscribeOn(Schedulers.io()).blockingGet()
        val tab = mine.mBinding as MineFragmentBinding
        // The account's unread message (its check-in's reward) shows its count, and goes with the logout.
        RepositoryProvider.getBenefitsRepository().checkIn(null).blockingGet()
        // The resume reloads the header, which must show the check-in's unread count before
        // logout.
        main.pause().resume()
        app.framework.common.ui.await { tab.headerView.messageCount.visibility == View.VISIBLE }
        tab.setting.performClick()
        val settings = opened(Robolectric.buildActivity(SettingsActivity::class.java, next(main.get()))).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment
        (fragment.binding as SettingsFragBinding).settingLogout.performClick()
        ShadowLooper.idleMainLooper()
        // The logout question is a child dialog of the settings fragment found by tag; its
        // positiveAction is invoked directly rather than through its button.
        val ask = fragment.childFragmentManager.findFragmentByTag("LogoutDialog") as CommonTwoDialog
        ask.positiveAction?.invoke()
        waitFor { settings.isFinishing }
        assertFalse(RepositoryProvider.isLoggedIn())
        // Read before the resume that reloads the header, so it still holds the signed-in
        // nickname.
        val signedInName = tab.headerView.nickname.text.toString()
        main.pause().resume()
        // A guest's header shows 0 coins, an empty user id and, once reloaded, no message count.
        assertEquals("0", tab.headerView.coinCount.text.toString())
        // The header no longer shows the account it left.
        assertNotEquals(signedInName, tab.headerView.nickname.text.toString())
        assertEquals("", tab.headerView.userId.text.toString())
        waitFor { tab.headerView.messageCount.visibility == View.GONE }
        assertEquals(View.GONE, tab.headerView.messageCount.visibility)
        // A book put on the shelf signed out is the account's once it signs in again from the header,
        // beside the book the sign-in brings down from its cloud shelf; the cloud history comes down too.
        RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(101).blockingAwait()
        // The same idle and 300 ms wait as in openProfile, so signIn's header tap is not dropped
        // by the header's throttle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Thread.sleep(300)
        signIn(main.get(), mine, "leave@mail.example")
        // shelf and chapter are lambdas, so each poll reads afresh: the set of shelf book ids, and
        // the stored chapter of book 103 for the current user, or 0 when there is none.
        val shelf = { RepositoryProvider.getBookshelfRepository().getBookShelfAll().blockingFirst().map { it.book.bookId }.toSet() }
        val chapter = { io.reactivex.Single.fromCallable {
            RepositoryProvider.store.database.provider.db.progressStore().getProgress(RepositoryProvider.getUserId(), 103)?.chapterId ?: 0
        }.subscribeOn(Schedulers.io()).blockingGet() }
        // Book 101 was added locally while signed out, and book 102 only reaches the shelf through
        // the sign-in's cloud pull.
        waitFor { shelf() == setOf(101, 102) && chapter() == 103002 }
        assertEquals(setOf(101, 102), shelf())
        assertEquals(103002, chapter())
    }

    @Test
    fun theLogoutQuestionTurnedWithThePhoneStillLogsOut() {
        val (main, mine) = openMine()
        signIn(main.get(), mine, "turn@mail.example")
        (mine.mBinding as MineFragmentBinding).setting.performClick()
        // fragment is a lambda because recreate() below rebuilds the activity and its fragments,
        // and a reference kept from before would be stale.
        val settings = opened(Robolectric.buildActivity(SettingsActivity::class.java, next(main.get()))).setup()
        val fragment = { settings.get().supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment }
        (fragment().binding as SettingsFragBinding).settingLogout.performClick()
        ShadowLooper.idleMainLooper()
        // Rebuilds the settings screen as on a rotation while the question is open; the restored
        // dialog's positive button must still log out.
        settings.recreate()
        ShadowLooper.idleMainLooper()
        (fragment().childFragmentManager.findFragmentByTag("LogoutDialog") as CommonTwoDialog).binding.dialogPositive.performClick()
        // waitFor's Boolean result is asserted as well.
        assertTrue(waitFor { !RepositoryProvider.isLoggedIn() })
    }
}
