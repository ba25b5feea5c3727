package app.framework.common.ui.login.email

import app.bookstore.model.ApiWrapper
import com.elritix.common.transform.ExceptionTransform

internal class SendLoginEmailCodeErrorHandler(
    private val viewModel: EmailLoginViewModel
) : (Throwable) -> Unit {

    /**
     * Same mapping as the login error handler, and both feed the one errorSubject, so observers
     * cannot tell which request failed.
     */
    override fun invoke(throwable: Throwable) {
        // Resolved once: resolving reads the server's answer, which can be read only once.
        val error = ExceptionTransform.toResolvedError(throwable)
        viewModel.errorSubject.onNext(
            ApiWrapper(
                code = error.code,
                desc = error.message
            )
        )
    }
}
