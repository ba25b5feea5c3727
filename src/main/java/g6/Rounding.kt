package g6

/** The nearest whole number (halves up; NaN gives 0). */
fun Float.toRoundedInt(): Int = Math.round(this)
