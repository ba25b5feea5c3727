package util

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Converts dp and sp to pixels with the system display metrics, so it works without a Context.
 */
object DensityUtil {

    private val metrics get() = Resources.getSystem().displayMetrics

    @JvmStatic
    fun dpToPx(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)

    /** Whole pixels, rounded to the nearest. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat()).roundToInt()

    @JvmStatic
    fun dp2px(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Float = dpToPx(dp.toFloat())

    @JvmStatic
    fun toPx(dp: Int): Float = dpToPx(dp.toFloat())

    @JvmStatic
    fun sp(sp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics)

    @JvmStatic
    fun sp2px(sp: Float): Float = sp(sp)
}
