package app.framework.common.ui.settings.account

import androidx.activity.q_2
import androidx.appcompat.app.i_2
import nc.LoadState
import nc.Resource

class UnbindPlatformErrorHandler(
    private val model: AccountSettingViewModel
) : (Throwable) -> Unit {
    /**
     * Reports an unbind error as a Failure resource with null data on unbindResultSubject.
     */
    override fun invoke(error: Throwable) {
        model.unbindResultSubject.onNext(
            Resource(LoadState.Failure(q_2.a(error, "it", error), i_2.a(error, "desc")), null)
        )
    }
}
