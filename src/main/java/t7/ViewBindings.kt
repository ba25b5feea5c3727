package t7

import java.security.MessageDigest

/** Hashing helpers of the login calls. */
object ViewBindings {

    /** The MD5 digest of [text] (UTF-8) as 32 lower-case hex digits. */
    fun getMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
