/*
 * Forwards each Google login result, success or mapped error, to the view model's loginResults
 * subject.
 */
package app.framework.common.ui.login

import state.Resource

internal class DoGoogleLoginDisposable3(
    private val model: SocialLoginViewModel
) : (Resource<Pair<Boolean, String>>) -> Unit {
    override fun invoke(result: Resource<Pair<Boolean, String>>) {
        model.loginResults.onNext(result)
    }
}
