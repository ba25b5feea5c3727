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
        viewModel.errorSubject.onNext(
            ApiWrapper(
                code = ExceptionTransform.toResolvedError(throwable).code,
                desc = ExceptionTransform.toResolvedError(throwable).message
            )
        )
    }
}
