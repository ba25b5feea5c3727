package androidx.activity

object v_2 {
    /** Whether a stored time was ever written: 0 stands for "never". */
    fun u(time: Long) = time > 0
}
