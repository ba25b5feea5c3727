package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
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
class SystemPreferencesSourceTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var preferences: SystemPreferencesSource

    @Before
    fun start() {
        preferences = SystemPreferencesSource(CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder()))
    }


    @Test
    fun keepsFirstRunFlagsAndBindsTheAppId() {
        // A fresh store starts in the first-open state; marking it done turns that state off.
        assertTrue(preferences.isFirstOpen())
        preferences.markFirstOpenDone()
        assertFalse(preferences.isFirstOpen())

        // A blank channel is ignored; the first real one ends the first-channel state.
        preferences.setSensorsChannel(" ")
        assertTrue(preferences.isFirstUpdateChannel())
        preferences.setSensorsChannel("store")
        assertFalse(preferences.isFirstUpdateChannel())
        // The channel is kept in the cache under the sensors_channel key.
        assertEquals("store", preferences.dataSources.cache.getString("sensors_channel", ""))

        // The bind expects code 0, the answer the other tests treat as success.
        assertEquals(0, preferences.bindAppId("gaid", "distinct", null).blockingGet().code)
        // The server holds no newer release than the running one.
        assertEquals("" to false, preferences.checkUpdate().blockingGet().run { version to forceUpdate })
    }
}
