/*
 * Checks that the repository of MainViewModel, given the network of its own store, reports the
 * signed-in user's red dots through userNotification. The test subscribes before calling
 * updateInfo and then waits up to 60 seconds, sleeping 10 ms between checks, for at least one
 * value.
 */
package app.framework.common.ui.mine

import app.framework.common.ui.StandInServer
import app.framework.common.ui.main.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserCenterRedDotsTest {

    @get:Rule
    val standIn = StandInServer()

    @Before
    fun setUp() {
        // Set in the @Before method so it is in place before the Factory below creates a view
        // model.
        MainViewModel.application = RuntimeEnvironment.getApplication()
    }

    @Test
    fun updateInfoBringsTheSignedInUsersRedDots() {
        // The store is made under the name mine-test with user = true; its network is placed in
        // UserCenterRepository before the view model exists.
        UserCenterRepository.network = standIn.ownStore("mine-test", user = true).network
        val viewModel = MainViewModel.Factory().create(MainViewModel::class.java)

        val dots = viewModel.userNotification.test()
        viewModel.repository.updateInfo()
        dots.awaitCount(1, { Thread.sleep(10) }, 60_000)
        // last() takes the newest value in case more than one arrived during the wait.
        val first = dots.values().last()
        assertTrue(first.reward.show)
        assertFalse(first.feedback.show)
        assertEquals(0, first.message.count)
        dots.dispose()
    }
}
