package com.elritix.data.useraction

import datasource.UserActionSources
import app.framework.common.ui.StandInServer
import app.framework.common.ui.show
import com.elritix.common.network.NetworkClientBuilder
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserActionDialogDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun keepsShowTimesUntilClearedAndReadsNoDialogs() {
        val repository = UserActionDialogDataRepository(UserActionSources(RuntimeEnvironment.getApplication(), NetworkClientBuilder()))
        assertTrue(repository.getUserActionDialogPageData("book_detail").blockingGet().isEmpty())
        assertTrue(repository.getUserActionDialogData().blockingGet().pages.isEmpty())

        // An unseen page reads as never shown; a shown page keeps its time through later reads.
        assertEquals(0, repository.getUserActionDialogPageShowTime(7).timeout(60, TimeUnit.SECONDS).blockingFirst().showTime)
        offMain { repository.setUserActionDialogPageShowTime(7) }
        val shown = repository.getUserActionDialogPageShowTime(7).timeout(60, TimeUnit.SECONDS).blockingFirst().showTime
        assertTrue(shown > System.currentTimeMillis() / 1000 - 60)

        // A recent show time survives the 30-day clear; clearing all drops it.
        offMain { repository.clearUserActionDialogPageShowTime(false) }
        assertEquals(shown, repository.getUserActionDialogPageShowTime(7).timeout(60, TimeUnit.SECONDS).blockingFirst().showTime)
        offMain { repository.clearUserActionDialogPageShowTime(true) }
        assertEquals(0, repository.getUserActionDialogPageShowTime(7).timeout(60, TimeUnit.SECONDS).blockingFirst().showTime)
    }

    /** The workers that write show times run off the main thread, as Room requires. */
    private fun offMain(block: () -> Unit) = Thread(block).run { start(); join() }
}
