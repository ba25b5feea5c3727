/*
 * Checks under Robolectric that each literal id in the list resolves to the drawable entry with
 * the paired name, and that the drawable loads. If resource changes shift these ids,
 * getResourceEntryName returns another name or throws, and the test fails.
 */
package com.novelwolf.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Drawables that the code names by number resolve at those numbers.
 */
@RunWith(RobolectricTestRunner::class)
class PublicIdsTest {

    @Test
    fun numberedDrawablesKeepTheirIds() {
        val context = RuntimeEnvironment.getApplication()
        for ((id, name) in listOf(2131231752 to "place_holder", 2131231193 to "bg_book_cover_border", 2131231642 to "img_state_empty")) {
            assertEquals(name, context.resources.getResourceEntryName(id))
            assertNotNull(context.getDrawable(id))
        }
    }
}
