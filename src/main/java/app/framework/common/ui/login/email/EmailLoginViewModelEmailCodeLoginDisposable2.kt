package app.framework.common.ui.login.email

import app.bookstore.model.ApiWrapper
import com.elritix.common.transform.ExceptionTransform

internal class EmailCodeLoginErrorHandler(
    private val viewModel: EmailLoginViewModel
) : (Throwable) -> Unit {

    /**
     * parseError runs twice on the same throwable, once for code and once for desc.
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
