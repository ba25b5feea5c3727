package dimen

import util.DensityUtil

/** dp to pixels: the app's [DensityUtil], under the name the reader's first files give it. */
typealias DimenUtils = DensityUtil

/** Whole pixels, rounded to the nearest. */
fun DensityUtil.dp2px(dp: Int): Int = dpToPx(dp)

fun DensityUtil.dp2pxF(dp: Float): Float = dpToPx(dp)
