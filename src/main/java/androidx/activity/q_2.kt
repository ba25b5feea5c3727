package androidx.activity

import androidx.concurrent.futures.a_2

/** The error code that a failed request carries (the same helper as [a_2.b] under another name). */
object q_2 {

    @JvmStatic
    fun a(error: Throwable, name: String, value: Any?): Int = a_2.b(error, name, value)
}
