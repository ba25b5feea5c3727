package app.framework.common.ui.settings.email

import android.util.Patterns

/** An address the server can mail a code to. */
fun CharSequence.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** A password of 6 to 20 characters without spaces. */
fun CharSequence.isValidPass(): Boolean = length in 6..20 && none { it.isWhitespace() }
