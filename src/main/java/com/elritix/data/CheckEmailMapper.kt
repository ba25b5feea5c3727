/*
 * Wraps an EmailCheckModel's value in an EmailCheck, as a function object for mapping replies.
 */
package com.elritix.data

import com.elritix.data.network.model.EmailCheckModel
import app.bookstore.model.EmailCheck

internal object CheckEmailMapper : (EmailCheckModel) -> EmailCheck {
    override fun invoke(it: EmailCheckModel) = EmailCheck(it.value)
}
