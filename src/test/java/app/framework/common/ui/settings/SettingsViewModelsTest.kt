/*
 * Checks two view models directly, with no screen: SettingsViewModel signs out a guest who was
 * signed in through the auth repository, and a second ReadingPreferenceViewModel reads back what
 * the first one saved.
 */
package app.framework.common.ui.settings

import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.reading_preference.ReadingPreferenceViewModel
import app.framework.common.ui.waitFor
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The settings' logout and the reading preference that the settings keep. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelsTest {
    @get:Rule
    val standIn = StandInServer()

    @Test
    fun logoutSignsTheUserOut() {
        // The guest login is blocked on from the io scheduler, then waitFor holds until
        // RepositoryProvider reports that guest's id, so logout starts from a signed-in state.
        val guest = RepositoryProvider.getAuthRepository().loginWithUUID(System.currentTimeMillis(), "sign")
            .subscribeOn(Schedulers.io()).blockingGet()
        waitFor { RepositoryProvider.getUserId() == guest.id }
        val model = SettingsViewModel()
        val result = model.logoutResult.test()
        model.logout()
        waitFor { result.values().isNotEmpty() }
        assertEquals(listOf(true), result.values())
        assertFalse(RepositoryProvider.isLoggedIn())
    }

    @Test
    fun theSavedPreferenceIsTheNextScreensChoice() {
        val app = RuntimeEnvironment.getApplication()
        ReadingPreferenceViewModel(app).apply { selected = 1 }.savePreference()
        // Both instances are built on the same application, so the saved 1 has to outlive the view
        // model that saved it.
        assertEquals(1, ReadingPreferenceViewModel(app).selected)
    }
}
