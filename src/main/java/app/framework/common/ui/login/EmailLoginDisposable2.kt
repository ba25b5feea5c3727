package app.framework.common.ui.login

import app.bookstore.model.ApiWrapper
import util.ViewBindings

internal class EmailLoginDisposable2(
    private val model: SocialLoginViewModel
) : (Throwable) -> Unit {
    /**
     * Turns any login failure into an ApiWrapper of the parsed code and description.
     */
    override fun invoke(e: Throwable) {
        val code = ViewBindings.parseError(e).code
        val desc = ViewBindings.parseError(e).desc
        model.loginErrors.onNext(ApiWrapper(code, desc))
    }
}
