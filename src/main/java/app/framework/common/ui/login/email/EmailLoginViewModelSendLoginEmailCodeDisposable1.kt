/*
 * Relays each ApiWrapper it receives, as the code-sent answer, into the view model's
 * codeSentSubject.
 */
package app.framework.common.ui.login.email

import app.bookstore.model.ApiWrapper

internal class SendLoginEmailCodeSuccessHandler(
    private val viewModel: EmailLoginViewModel
) : (ApiWrapper) -> Unit {

    override fun invoke(codeSend: ApiWrapper) {
        viewModel.codeSentSubject.onNext(codeSend)
    }
}
