package androidx.activity

/** Whether this stored time was ever written: 0 stands for "never". */
fun Long.isValidTimeMillis() = this > 0
