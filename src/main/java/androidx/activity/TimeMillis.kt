package androidx.activity

/** Whether this stored time was ever written (see [v_2.u]). */
fun Long.isValidTimeMillis() = v_2.u(this)
