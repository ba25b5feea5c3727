/*
 * Writes and reads MMKV values under Robolectric. Every call fetches the instance again, so the
 * reads show values outlasting the reference that wrote them. The test also checks that the
 * default store and a store opened by id keep separate keys.
 */
package com.tencent.mmkv

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The key-value store that ad timing, attribution and bound accounts keep their values in. */
@RunWith(RobolectricTestRunner::class)
class MMKVTest {

    @Test
    fun valuesOutliveTheInstanceAndStayInTheirOwnStore() {
        // An absent long key decodes as 0. The later ad_time assertion depends on this starting
        // state.
        assertEquals(0L, MMKV.defaultMMKV().decodeLong("ad_time"))
        MMKV.defaultMMKV().encode("ad_time", 1700000000000L)
        MMKV.defaultMMKV().encode("ndpId", "n-1")
        MMKV.mmkvWithID("user:7:account").encode("7", "{}")

        assertEquals(1700000000000L, MMKV.defaultMMKV().decodeLong("ad_time"))
        assertEquals("{}", MMKV.mmkvWithID("user:7:account").decodeString("7", null))
        // Key "7" was written only to the user:7:account store, so the default store has no value
        // for it.
        assertNull(MMKV.defaultMMKV().decodeString("7", null))

        MMKV.defaultMMKV().remove("ndpId")
        // After remove, decodeString falls back to the given default.
        assertEquals("none", MMKV.defaultMMKV().decodeString("ndpId", "none"))
    }
}
