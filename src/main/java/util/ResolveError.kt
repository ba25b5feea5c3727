package util

import app.framework.common.ui.reader.ErrorResolver

/** The code and text the app shows for this failure. */
fun Throwable.resolveError(): ErrorResolver.Error = ErrorResolver.resolve(this)
