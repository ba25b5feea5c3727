package app.framework.common.ui.login.email

import app.bookstore.model.ApiWrapper
import com.elritix.common.transform.ExceptionTransform

internal class EmailCodeLoginErrorHandler(
    private val viewModel: EmailLoginViewModel
) : (Throwable) -> Unit {

    /**
     * parseError runs once on the throwable, and its result supplies both code and desc.
     */
    override fun invoke(throwable: Throwable) {
        val resolvedError = ExceptionTransform.toResolvedError(throwable)
        viewModel.errorSubject.onNext(
            ApiWrapper(
                code = resolvedError.code,
                desc = resolvedError.message
            )
        )
    }
}
