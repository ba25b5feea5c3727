/*
 * Drives the mine tab of MainActivity and the screens its rows start, against the server that the
 * standIn rule sets up with ReaderSession::signIn, checking mostly what each tap launches.
 * openMine reaches the tab through mainTab and returns its host activity with it; opened wraps a
 * tap and yields the Intent it started. The screen extension turns that intent into an activity
 * class name, either from its explicit component or by resolving it through the package manager.
 * openSettings chains these steps, so every settings test starts from the same launch path a user
 * takes.
 */
package app.framework.common.ui.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.AboutFragBinding
import app.binding.DialogRatingBinding
import app.binding.FeedBackListBinding
import app.binding.MineFragmentBinding
import app.binding.ReadingPreferenceBinding
import app.binding.SettingsFragBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.activitycenter.ActivityCenterActivity
import app.framework.common.ui.feedback.detail.FeedBackDetailActivity
import app.framework.common.ui.feedback.detail.FeedBackDetailFragment
import app.framework.common.ui.feedback.submit.SubmitFeedBackViewModel
import app.framework.common.ui.feedback.user.UserFeedBackFragment
import app.framework.common.ui.help.FeedBackActivity
import app.framework.common.ui.main.MainActivity
import app.framework.common.ui.mainTab
import app.framework.common.ui.message.NotificationActivity
import app.framework.common.ui.opened
import app.framework.common.ui.serverDown
import app.framework.common.ui.shownIn
import app.framework.common.ui.payment.PayActivity
import app.framework.common.ui.payment.log.PaymentLogActivity
import app.framework.common.ui.payment.premium.PremiumActivity
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.reading_preference.ReadingPreferenceActivity
import app.framework.common.ui.reading_preference.ReadingPreferenceFragment
import app.framework.common.ui.rewards.RewardsActivity
import app.framework.common.ui.settings.AboutFragment
import app.framework.common.ui.settings.SettingsActivity
import app.framework.common.ui.settings.SettingsFragment
import app.framework.common.ui.settings.account.AccountSettingActivity
import app.framework.common.ui.share.ShareDialogFragment
import app.framework.common.ui.subscribe.record.SubscribeRecordActivity
import app.framework.common.ui.waitFor
import app.framework.common.widgets.StatusLayout
import com.elritix.common.network.NetworkConfig
import app.framework.common.ui.web.ExternalWebActivity
import com.novelwolf.app.R
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The mine tab of the app's main screen and the screens its rows open, for a signed-in guest. */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest {
    /**
     * Each test gets its own rule instance; the feedback test later points NetworkConfig.baseUrl
     * back at standIn.server after serverDown.
     */
    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    /**
     * The activity is cast to MainActivity so opened can be handed the activity that starts each
     * screen; the fragment comes second for its binding and child fragment manager.
     */
    private fun openMine() = mainTab<MineFragment>(R.id.main_tab_mine).let { it.requireActivity() as MainActivity to it }

    /** The screen that the intent opens, named or found through the manifest's links. */
    private fun Intent.screen(): String? =
        component?.className ?: RuntimeEnvironment.getApplication().packageManager.resolveActivity(this, 0)?.activityInfo?.name

    /**
     * Each call builds a fresh MainActivity and SettingsActivity. A test that calls it twice
     * therefore only sees state kept outside the activities, such as the language tag read through
     * RepositoryProvider.
     */
    private fun openSettings(): SettingsFragment {
        val (main, mine) = openMine()
        // mBinding needs the cast to MineFragmentBinding to reach the setting row; the intent the
        // tap starts is reused as is, extras included.
        val intent = opened(main) { (mine.mBinding as MineFragmentBinding).setting.performClick() }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        // The fragment is looked up by the tag SettingsFragment; under any other tag the lookup
        // gives null and the cast throws.
        return settings.supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment
    }

    @Test
    fun theHeaderShowsTheBalanceTheRedDotAndTheBanner() {
        val (_, mine) = openMine()
        val tab = mine.mBinding as MineFragmentBinding
        // The expected coin and premium numbers are read from the same user repository on an io
        // thread, so they come from the server rather than being fixed in the test.
        val user = RepositoryProvider.getUserRepository().getUserInfo().subscribeOn(Schedulers.io()).blockingGet()
        // The premium text and the banner can fill in separately, so both are in the condition;
        // waiting on only one could let the asserts run before the other is ready.
        waitFor { tab.headerView.premiumCount.text.toString() == user.premium.toString() && tab.bannerGroup.visibility == View.VISIBLE }
        assertEquals(user.coins.toString(), tab.headerView.coinCount.text.toString())
        assertEquals(user.premium.toString(), tab.headerView.premiumCount.text.toString())
        // Not checked in today: the earn-rewards dot shows.
        assertEquals(View.VISIBLE, tab.earnRewardsRedDot.visibility)
        assertEquals(View.VISIBLE, tab.bannerGroup.visibility)
        // The page on show reports its operation's exposure (LibraryCallback 1 reads the tab's operations).
        tab.banner.indicatorListener.onIndicatorPositionChanged(0)
    }

    @Test
    fun anUnreadMessageShowsItsCountOnTheMessageButton() {
        // The check-in's reward comes as an unread system message; the tab asks the signed-in user's red dots.
        RepositoryProvider.getBenefitsRepository().checkIn(null).blockingGet()
        val (_, mine) = openMine()
        val count = (mine.mBinding as MineFragmentBinding).headerView.messageCount
        // The count view is hidden until the tab has the user's red dots, so its visibility is the
        // signal that the count has been set.
        await { count.visibility == View.VISIBLE }
        // Exactly 1, because the check-in above is the only step in this test that adds a message
        // for the user.
        assertEquals("1", count.text.toString())
    }

    @Test
    fun aTapOnTheBannerOpensItsOperationsBook() {
        val (main, mine) = openMine()
        val banner = (mine.mBinding as MineFragmentBinding).banner
        // Both conditions are needed: getChildAt(0) returns null until the banner's recycler has a
        // child.
        await { banner.visibility == View.VISIBLE && banner.recyclerView.childCount > 0 }
        val link = opened(main) { banner.recyclerView.getChildAt(0).performClick() }
        // The path must be /novel/detail/ followed by digits, e.g. /novel/detail/42; the full data
        // URI is the failure message, so a mismatch shows what the banner linked to.
        assertTrue(link.data.toString(), link.data!!.path!!.matches(Regex("/novel/detail/\\d+")))
    }

    @Test
    fun eachRowOfTheTabOpensItsScreen() {
        val (main, mine) = openMine()
        val tab = mine.mBinding as MineFragmentBinding
        // Each header or row view maps to the activity its tap must start; screen resolves
        // implicit intents too, so rows that route by a link are checked the same way as explicit
        // ones.
        val rows = mapOf(
            tab.headerView.message to NotificationActivity::class.java,
            tab.activity to ActivityCenterActivity::class.java,
            tab.headerView.rechargeBtn to PayActivity::class.java,
            tab.clickUnlocked to SubscribeRecordActivity::class.java,
            tab.clickRecharge to PaymentLogActivity::class.java,
            tab.clickVouchers to PremiumActivity::class.java,
            tab.earnRewards to RewardsActivity::class.java,
            tab.helpCenter to FeedBackActivity::class.java
        )
        // The first failing row throws and ends the loop, so rows after it in the map go unchecked
        // in that run.
        for ((row, screen) in rows) {
            assertEquals(screen.name, opened(main) { row.performClick() }.screen())
        }
        // The menu's first child is tapped below, so at least one must exist before layout.
        waitFor { tab.motionMenuUp.childCount > 0 }
        // Measures with unspecified specs (0, 0) and then lays out in a 1000 by 1000 box, so the
        // menu's first child is positioned before it is tapped.
        tab.motionMenuUp.measure(0, 0)
        tab.motionMenuUp.layout(0, 0, 1000, 1000)
        val web = opened(main) { tab.motionMenuUp.getChildAt(0).performClick() }
        assertEquals(ExternalWebActivity::class.java.name, web.screen())
    }

    @Test
    fun shareOpensTheShareSheetWithTheServersLink() {
        val (_, mine) = openMine()
        (mine.mBinding as MineFragmentBinding).share.performClick()
        // The sheet is shown through the tab's child fragment manager under the tag
        // ShareDialogFragment, and it is not there at once after the tap.
        waitFor { mine.childFragmentManager.findFragmentByTag("ShareDialogFragment") != null }
        val sheet = mine.childFragmentManager.findFragmentByTag("ShareDialogFragment") as ShareDialogFragment
        // The link is read from the sheet's arguments, so this checks what the tab passed in, not
        // what the sheet displays.
        assertEquals("novelwolf://navigator/home", sheet.requireArguments().getString("link"))
    }

    @Test
    fun rateOpensTheStoreAndClosesTheDialog() {
        val (main, mine) = openMine()
        (mine.mBinding as MineFragmentBinding).rating.performClick()
        waitFor { mine.childFragmentManager.findFragmentByTag("RatingDialog") != null }
        // The dialog is registered under the tag RatingDialog; the cast fails if another fragment
        // type sits under that tag.
        val dialog = mine.childFragmentManager.findFragmentByTag("RatingDialog") as AppStoreDialog
        val store = opened(main) { (dialog.binding as DialogRatingBinding).rateButton.performClick() }
        // Built from main.packageName rather than a fixed id, so the expected URI follows whatever
        // application id the build has.
        assertEquals("market://details?id=${main.packageName}", store.dataString)
        // The rate tap must also dismiss the dialog; its removal from the child fragment manager
        // can lag behind the tap.
        waitFor { mine.childFragmentManager.findFragmentByTag("RatingDialog") == null }
        assertEquals(null, mine.childFragmentManager.findFragmentByTag("RatingDialog"))
    }

    @Test
    fun settingsRowsOpenTheirScreensAndBackCloses() {
        val settings = openSettings()
        // This is the SettingsActivity built in openSettings; every tap below is captured through
        // opened with it as host.
        val activity = settings.requireActivity() as AppCompatActivity
        val binding = settings.binding as SettingsFragBinding
        assertEquals(AccountSettingActivity::class.java.name, opened(activity) { binding.settingAccount.performClick() }.screen())
        // Notification settings open through a system action rather than an app screen, so the
        // action string is compared instead of a class name.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", opened(activity) { binding.settingNotification.performClick() }.action)
        assertEquals(ReadingPreferenceActivity::class.java.name, opened(activity) { binding.settingReadingPreference.performClick() }.screen())
        // Terms and privacy both resolve to ExternalWebActivity; only the target screen is
        // checked, not which page it loads.
        assertEquals(ExternalWebActivity::class.java.name, opened(activity) { binding.settingTerms.performClick() }.screen())
        assertEquals(ExternalWebActivity::class.java.name, opened(activity) { binding.settingPrivacy.performClick() }.screen())
        (0 until binding.toolbar.childCount).map { binding.toolbar.getChildAt(it) }
            .first { it is android.widget.ImageButton }.performClick()
        // The navigation button is taken as the toolbar's first ImageButton child; isFinishing
        // shows that tapping it called finish, without running the lifecycle further.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aboutShowsTheVersionAndOpensTermsAndPrivacy() {
        val settings = openSettings()
        val activity = settings.requireActivity() as AppCompatActivity
        (settings.binding as SettingsFragBinding).settingAbout.performClick()
        // The About fragment is added by a transaction the main looper has not run yet, so the
        // looper is idled before the tag lookup.
        ShadowLooper.idleMainLooper()
        val about = activity.supportFragmentManager.findFragmentByTag("AboutFragment") as AboutFragment
        val binding = about.binding as AboutFragBinding
        // Only non-empty is required, so the test holds for any version name the build sets.
        assertTrue(binding.aboutVersion.text.isNotEmpty())
        assertEquals(ExternalWebActivity::class.java.name, opened(activity) { binding.aboutTerms.performClick() }.screen())
        assertEquals(ExternalWebActivity::class.java.name, opened(activity) { binding.aboutPrivacy.performClick() }.screen())
    }

    @Test
    fun choosingALanguageRebuildsTheSettingsAndOnReturnTheMainScreenInIt() {
        val settings = openSettings()
        val old = settings.requireActivity()
        // MainActivity is built before the language changes, so it is created in the old language
        // and must be recreated on its next resume.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        (settings.binding as SettingsFragBinding).languageGroup.check(R.id.language_es)
        // The new language is applied off the main thread.
        await { RepositoryProvider.getLanguageTag() == "es" }
        // The old settings activity must be destroyed, which shows that the settings are rebuilt
        // in the new language rather than just updated.
        await { old.isDestroyed }
        assertEquals("es", RepositoryProvider.getLanguageTag())
        // Back on the main screen, made in English, it is made again in Spanish.
        val made = main.get()
        // Pause then resume plays leaving and returning to the main screen; the resume is where
        // the new tag must be noticed.
        main.pause().resume()
        // made is the instance from before the resume, so its destruction shows that a new
        // MainActivity replaced it.
        await { made.isDestroyed }
    }

    @Test
    fun theLanguageInUseIsCheckedWhenTheSettingsOpen() {
        // Before any choice: the phone's (en-US here), by its language.
        assertEquals(R.id.language_en, (openSettings().binding as SettingsFragBinding).languageGroup.checkedRadioButtonId)
        (openSettings().binding as SettingsFragBinding).languageGroup.check(R.id.language_in)
        await { RepositoryProvider.getLanguageTag() == "id" }
        // This third openSettings builds new activities, so the checked button comes from the
        // stored tag "id", not from the radio group that was tapped.
        assertEquals(R.id.language_in, (openSettings().binding as SettingsFragBinding).languageGroup.checkedRadioButtonId)
    }

    @Test
    fun theReadingPreferenceSavedOnItsScreenIsCheckedWhenItOpensAgain() {
        val settings = openSettings()
        val intent = opened(settings.requireActivity() as AppCompatActivity) {
            (settings.binding as SettingsFragBinding).settingReadingPreference.performClick()
        }
        // open builds ReadingPreferenceActivity anew from the same intent on each call; single
        // throws if the activity holds no ReadingPreferenceFragment or more than one.
        fun open() = (Robolectric.buildActivity(ReadingPreferenceActivity::class.java, intent).setup().get()
            .supportFragmentManager.fragments.single { it is ReadingPreferenceFragment } as ReadingPreferenceFragment).binding as ReadingPreferenceBinding
        val first = open()
        // The option is tapped as a view so the group's own checking runs; save then stores it,
        // and the second open must read it back.
        first.preferenceGroup.findViewById<View>(R.id.preference_female).performClick()
        first.preferenceSave.performClick()
        assertEquals(R.id.preference_female, open().preferenceGroup.checkedRadioButtonId)
        // The save also queues the job that keeps it for the user.
        assertTrue(waitFor { RepositoryProvider.store.cache.getString("user_prefers:${RepositoryProvider.getUserId()}", "") == "1" })
    }

    @Test
    fun myFeedbackLoadsTheNextPageAtTheEndOfTheList() {
        // The repository comes from a SubmitFeedBackViewModel made by its own Factory, so the
        // posts go through the same repository the app's send screen uses.
        val repository = SubmitFeedBackViewModel.Factory().create(SubmitFeedBackViewModel::class.java).repository
        // Each post blocks on an io thread; only the number in the text changes from one post to
        // the next, the other arguments stay fixed.
        val post = { n: Int -> repository.postFeed("Feedback $n", 0, 3, "14", emptyList()).subscribeOn(Schedulers.io()).blockingGet() }
        // Fifteen posts, Feedback 0 to Feedback 14, are on the server before the list opens.
        repeat(15) { post(it) }
        val (main, mine) = openMine()
        // The help screen is built from the intent the helpCenter row starts; its mine action then
        // swaps in the user's feedback list.
        val help = Robolectric.buildActivity(FeedBackActivity::class.java, opened(main) { (mine.mBinding as MineFragmentBinding).helpCenter.performClick() }).setup().get()
        help.findViewById<View>(R.id.feedback_action_mine).performClick()
        // The swap to UserFeedBackFragment is a pending transaction until the main looper runs.
        ShadowLooper.idleMainLooper()
        val list = help.supportFragmentManager.findFragmentByTag("UserFeedBackFragment") as UserFeedBackFragment
        await { list.mAdapter.data.size == 15 }
        // A 16th sent from the list's toolbar reloads the first page, which holds as many as the list did.
        post(15)
        // Request code 100 and RESULT_OK are passed straight in, without starting the send screen,
        // to make the list reload its first page.
        list.onActivityResult(100, android.app.Activity.RESULT_OK, null)
        // The newest post must now lead the list: Feedback 15 ahead of Feedback 14.
        await { list.mAdapter.data[0].content == "Feedback 15" }
        // Every row of the first page is laid out, so its last one asks for the rest: offline, the rows
        // stay listed, and the footer asks again.
        val rows = help.findViewById<RecyclerView>(R.id.feedback_list)
        val status = help.findViewById<StatusLayout>(R.id.status_layout)
        // The server goes down only after the first page is loaded, so just the next-page request
        // fails.
        serverDown()
        rows.measure(0, 0)
        // The wait ends on either a finished load or the error state; the asserts then require the
        // content state with all 15 rows kept, so a failed next page must not replace the list.
        await { !list.mAdapter.isLoading || status.state == StatusLayout.STATE_ERROR }
        assertEquals(StatusLayout.STATE_CONTENT, status.state)
        assertEquals(15, list.mAdapter.data.size)
        // Points NetworkConfig.baseUrl at the rule's server again before the retry.
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        // Rebinding row 14, the last of the 15, before measuring again lets the list ask for the
        // rest once more.
        list.mAdapter.notifyItemChanged(14)
        rows.measure(0, 0)
        // 16 is the 15 rows of the first page, Feedback 15 down to Feedback 1, plus Feedback 0
        // from the next page.
        await { list.mAdapter.data.size == 16 }
    }

    @Test
    fun myFeedbackOfflineSaysSoInTheAppsWords() {
        // Built without an intent; the mine action needs no extras to open the list.
        val help = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        serverDown()
        help.findViewById<View>(R.id.feedback_action_mine).performClick()
        // The expected text comes from the app's resources, so the check follows whatever
        // error_hint_text_network says in the test's locale.
        val offline = help.getString(R.string.error_hint_text_network)
        assertTrue(offline in shownIn(help) { offline in it })
    }

    @Test
    fun myFeedbackListsTheSentOneAndItsRowOpensTheThread() {
        SubmitFeedBackViewModel.Factory().create(SubmitFeedBackViewModel::class.java).repository
            .postFeed("The page turns twice", 0, 3, "14", emptyList()).subscribeOn(Schedulers.io()).blockingGet()
        val (main, mine) = openMine()
        val intent = opened(main) { (mine.mBinding as MineFragmentBinding).helpCenter.performClick() }
        val help = Robolectric.buildActivity(FeedBackActivity::class.java, intent).setup().get()
        help.findViewById<View>(R.id.feedback_action_mine).performClick()
        ShadowLooper.idleMainLooper()
        val list = help.supportFragmentManager.findFragmentByTag("UserFeedBackFragment") as UserFeedBackFragment
        waitFor { list.mAdapter.data.isNotEmpty() }
        val rows = help.findViewById<RecyclerView>(R.id.feedback_list)
        rows.measure(0, 0)
        // Laying out in a 1000 by 2000 box creates the row views, so getChildAt(0) is not null
        // below.
        rows.layout(0, 0, 1000, 2000)
        assertEquals("The page turns twice", rows.getChildAt(0).findViewById<TextView>(R.id.user_feed_content).text.toString())
        // The thread activity is built from the intent that the first row's tap starts; its
        // controller is kept in host for the lifecycle calls further down.
        val host = Robolectric.buildActivity(FeedBackDetailActivity::class.java, opened(help) { rows.getChildAt(0).performClick() }).setup()
        val thread = host.get()
        val detail = thread.supportFragmentManager.findFragmentByTag("FeedBackDetailFragment") as FeedBackDetailFragment
        // The first listed item is the single post made at the start, so its id must be the
        // thread's feedId.
        assertEquals(list.mAdapter.data[0].id, detail.feedId)
        assertTrue("The page turns twice" in shownIn(thread) { "The page turns twice" in it })
        // A reply written on the reply screen, opened over the thread, shows in it on return.
        SubmitFeedBackViewModel.Factory().create(SubmitFeedBackViewModel::class.java).repository
            .postFeed("Still twice", detail.feedId, 3, "14", emptyList()).subscribeOn(Schedulers.io()).blockingGet()
        // Stop then restart and resume replays a return from a screen opened on top; the reply was
        // posted meanwhile, so it only shows if the thread reloads on return.
        host.pause().stop().restart().start().resume()
        assertTrue("Still twice" in shownIn(thread) { "Still twice" in it })
        val toolbar = (detail.binding as FeedBackListBinding).toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        // As in the settings test, the first ImageButton of the toolbar is the back button, and
        // tapping it must finish the thread screen.
        assertTrue(thread.isFinishing)
    }
}
