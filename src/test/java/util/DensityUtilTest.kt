/*
 * Under the hdpi qualifier the density is 1.5, so 14 dp and 14 sp both give 21 px and whole-pixel
 * conversions round to the nearest integer.
 */
package util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "hdpi")
class DensityUtilTest {

    @Test
    fun dpAndSpScaleWithTheDisplayDensity() {
        assertEquals(21f, DensityUtil.dpToPx(14f), 0.001f)
        assertEquals(21f, DensityUtil.sp(14f), 0.001f)
    }

    @Test
    fun wholePixelsRoundToTheNearest() {
        // 3 × 1.5 = 4.5 rounds up to 5, while 2 × 1.5 = 3 exactly.
        assertEquals(5, DensityUtil.dpToPx(3))
        assertEquals(3, DensityUtil.dpToPx(2))
    }
}
