package app.framework.common.ui.settings.email

import android.util.Patterns

/** An address the server can mail a code to, spaces around it aside (they are trimmed before it is sent). */
fun CharSequence.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(trim()).matches()

/** A password of 6 to 20 characters without spaces. */
fun CharSequence.isValidPass(): Boolean = length in 6..20 && none { it.isWhitespace() }

/** The address as typed for comparison: no surrounding spaces, lower case. */
fun String.normalizedEmail(): String = trim().lowercase()

/** The address with the middle of its name hidden, e.g. "al***e@mail.com". */
fun String.maskedEmail(): String {
    val at = indexOf('@')
    if (at <= 2) return this
    return substring(0, 2) + "***" + substring(at - 1)
}
