package util

import android.content.Context
import com.elritix.common.transform.ExceptionTransform
import com.novelwolf.app.R

/**
 * The text shown for a failed request: codes -1 (no network) and -2 (any other failure) get the
 * app's own words, every other code the server's message.
 */
object Errors {

    @JvmStatic
    fun errorMessage(context: Context, errorMsg: String, intCode: Int): String = when (intCode) {
        -1 -> context.getString(R.string.error_hint_text_network)
        -2 -> context.getString(R.string.error_hint_text_common)
        else -> errorMsg
    }

    /** The text for a failed request's error, once resolved to its code. */
    @JvmStatic
    fun errorMessage(context: Context, error: Throwable): String =
        ExceptionTransform.toResolvedError(error).let { errorMessage(context, it.message, it.code) }
}
