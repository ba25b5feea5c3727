package app.framework.common.ui.reader

import com.elritix.common.exception.ResolvedErrorException
import java.io.IOException

/** The code and text of a failed request: the server's, -1 without network, -2 for any other failure. */
object ErrorResolver {

    class Error(val code: Int, val desc: String)

    fun resolve(error: Throwable): Error = when (error) {
        is ResolvedErrorException -> Error(error.code, error.message)
        is IOException -> Error(-1, error.message.orEmpty())
        else -> Error(-2, error.message.orEmpty())
    }
}
