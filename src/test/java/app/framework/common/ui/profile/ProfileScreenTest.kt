/*
 * Hosts ProfileFragment in a plain AppCompatActivity with a signed-in user and drives it through
 * its view binding and toolbar menu. The nickname tests tap the edit item once to start editing
 * and once to save, then wait for the hint. The avatar test feeds a file to the view model and
 * counts toasts across a recreate. The last two tests click a row and read the next started
 * activity.
 */
package app.framework.common.ui.profile

import androidx.appcompat.app.AppCompatActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.login.LoginActivity
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.reading_preference.ReadingPreferenceActivity
import app.framework.common.ui.waitFor
import app.framework.common.ui.await
import app.framework.common.ui.serverDown
import com.novelwolf.app.R
import databinding.ProfileFragmentBinding
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.junit.Assert.assertEquals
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

/** The profile screen of a signed-in guest: the nickname changes; an uploaded avatar is told; reading preference opens; logout leaves no user. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    private fun hostProfile(): Pair<AppCompatActivity, ProfileFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val profile = ProfileFragment()
        // commitNow attaches the fragment at once, so its view binding exists when this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        return activity to profile
    }

    @Test
    fun theDefaultAvatarShowsAndTheNewNicknameIsSaved() {
        val (_, profile) = hostProfile()
        val binding = profile.viewBinding as ProfileFragmentBinding
        // An empty hint means the user's data has not loaded yet.
        waitFor { binding.nickname.hint?.isNotEmpty() == true }
        // A user with no avatar of their own sees the default one.
        assertTrue(waitFor { binding.avatar.drawable?.let { shadowOf(it).createdFromResId } == R.drawable.ic_user_default })
        binding.toolbar.menu.performIdentifierAction(R.id.profile_edit, 0)
        binding.nickname.setText("Night reader")
        binding.toolbar.menu.performIdentifierAction(R.id.profile_edit, 0)
        waitFor { binding.nickname.hint?.toString() == "Night reader" }
        // The name is read back from the repository on an io scheduler, checking the stored value
        // and not only the screen.
        assertEquals("Night reader", RepositoryProvider.getUserRepository().getUserInfo().subscribeOn(Schedulers.io()).blockingGet().nick)
    }

    @Test
    fun aNicknameThatCannotBeSavedGivesWayToTheSavedOne() {
        val (_, profile) = hostProfile()
        val binding = profile.viewBinding as ProfileFragmentBinding
        waitFor { binding.nickname.hint?.isNotEmpty() == true }
        // The hint holds the saved nickname, kept to compare against after the failed save.
        val saved = binding.nickname.hint.toString()
        serverDown()
        binding.toolbar.menu.performIdentifierAction(R.id.profile_edit, 0)
        binding.nickname.setText("Night reader")
        binding.toolbar.menu.performIdentifierAction(R.id.profile_edit, 0)
        // A toast is taken as the sign that the save attempt has ended.
        await { ShadowToast.getTextOfLatestToast() != null }
        // The field falls back to the saved name, not the typed one.
        assertEquals(saved, binding.nickname.text.toString())
    }

    @Test
    fun anUploadedAvatarIsToldOnce() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val profile = ProfileFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        val file = File(profile.requireContext().cacheDir, "avatar.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The file is pushed to avatarFile and then passed to bindAvatar; the toast text below
        // marks the upload as done.
        profile.mViewModel.avatarFile.onNext(file)
        profile.mViewModel.bindAvatar(file)
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Avatar uploaded" })
        // The phone turned: the screen made anew does not tell it again.
        val told = ShadowToast.shownToastCount()
        host.recreate()
        ShadowLooper.idleMainLooper()
        // An unchanged count means the recreated fragment did not show the toast again.
        assertEquals(told, ShadowToast.shownToastCount())
    }

    @Test
    fun logoutLeavesNoUserAndOpensLogin() {
        val (activity, profile) = hostProfile()
        (profile.viewBinding as ProfileFragmentBinding).logout.performClick()
        // Waits for both, since clearing the user and starting an activity may not happen in the
        // same pass.
        waitFor { !RepositoryProvider.isLoggedIn() && shadowOf(activity).peekNextStartedActivity() != null }
        assertFalse(RepositoryProvider.isLoggedIn())
        // nextStartedActivity takes the intent that peek only looked at.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun readingPreferenceOpensItsScreen() {
        val (activity, profile) = hostProfile()
        (profile.viewBinding as ProfileFragmentBinding).readingPreference.performClick()
        // No wait here: the activity is expected to start during the click itself.
        assertEquals(ReadingPreferenceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
