/*
 * Pushes each received login-in-progress flag into the view model's loginSubject for its
 * observers.
 */
package app.framework.common.ui.login.email

internal class EmailCodeLoginSuccessHandler(
    private val viewModel: EmailLoginViewModel
) : (Boolean) -> Unit {

    override fun invoke(loginIng: Boolean) {
        viewModel.loginSubject.onNext(loginIng)
    }
}
