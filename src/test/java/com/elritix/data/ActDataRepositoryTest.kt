package com.elritix.data

import com.elritix.common.network.NetworkClientBuilder
import com.elritix.domain.model.ActOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActDataRepositoryTest {

    @Test
    fun keepsTheSplashActUntilCleared() {
        val acts = ActDataRepository(CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder()))
        val act = ActOperation(
            3, "Sale", "", "https://example.org/sale", 0, 100L, 200L, 0L, 1, 0, 0, "banner.png",
            listOf(1f, 2f, 3f, 4f), emptyList(), 0
        )

        acts.saveSplashAct(act)
        val (time, saved) = acts.getSplashActOperation()
        assertTrue(time > 0)
        assertEquals(act, saved)

        acts.clearSplashAct()
        assertNull(acts.getSplashActOperation().second)
    }
}
