/*
 * Tests the Long extensions isSameDay and startOfDay in a fixed GMT+08:00 zone, putting the
 * machine's default zone back after each test.
 */
package util

import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class TimesTest {

    private val zone = TimeZone.getDefault()

    @Before
    fun setZone() = TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * clear() drops the current seconds and milliseconds, so each value is an exact minute in
     * March 2024.
     */
    private fun at(day: Int, hour: Int, minute: Int) = Calendar.getInstance().apply {
        clear()
        set(2024, Calendar.MARCH, day, hour, minute)
    }.timeInMillis

    @Test
    fun sameDayFollowsTheLocalCalendar() {
        assertTrue(at(5, 0, 0).isSameDay(at(5, 23, 59)))
        // One minute apart across midnight, from 5 to 6 March, counts as two days.
        assertFalse(at(5, 23, 59).isSameDay(at(6, 0, 0)))
        assertEquals(at(5, 0, 0), at(5, 17, 30).startOfDay())
    }
}
