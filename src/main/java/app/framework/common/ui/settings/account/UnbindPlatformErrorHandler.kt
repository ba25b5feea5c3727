/*
 * Used as the doOnError step of an unbind request: it converts the error into a Failure Resource
 * with the resolved code and message and null data, then publishes it on the view model's
 * unbindResultSubject.
 */
package app.framework.common.ui.settings.account

import com.elritix.common.transform.ExceptionTransform
import state.LoadState
import state.Resource

class UnbindPlatformErrorHandler(
    private val model: AccountSettingViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        model.unbindResultSubject.onNext(
            Resource(LoadState.Failure(ExceptionTransform.toResolvedError(error).code, ExceptionTransform.toResolvedError(error).message), null)
        )
    }
}
