/*
 * Turns a login failure into an ApiWrapper that holds the resolved error code and message, then
 * emits it on the view model's loginErrors subject.
 */
package app.framework.common.ui.login

import app.bookstore.model.ApiWrapper
import com.elritix.common.transform.ExceptionTransform

internal class EmailLoginDisposable2(
    private val model: SocialLoginViewModel
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val code = ExceptionTransform.toResolvedError(e).code
        val desc = ExceptionTransform.toResolvedError(e).message
        model.loginErrors.onNext(ApiWrapper(code, desc))
    }
}
