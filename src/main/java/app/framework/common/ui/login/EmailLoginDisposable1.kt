/*
 * Pushes each email login status flag into the view model's emailLoginStatus subject.
 */
package app.framework.common.ui.login

internal class EmailLoginDisposable1(
    private val model: SocialLoginViewModel
): (Boolean) -> Unit {
    override fun invoke(status: Boolean) {
        model.emailLoginStatus.onNext(status)
    }
}
