/*
 * Shows a page's dialog once the work reaches SUCCEEDED. All other states are ignored.
 */
package app.framework.common

import androidx.lifecycle.Observer
import androidx.work.WorkInfo

/**
 * SUCCEEDED 状态改变 获取页面数据
 */
class DialogDataObserver(
    private val fragment: ActionDialogDelegateFragment,
    private val page: String
) : Observer<WorkInfo> {
    override fun onChanged(t: WorkInfo) {
        if (t.state == WorkInfo.State.SUCCEEDED) {
            // The config is read when the work succeeds, not when the observer is created. A null
            // config shows nothing.
            fragment.viewModel.dialogConfig?.let { pageDataProducer ->
                fragment.showPageDialog(
                    page,
                    pageDataProducer
                )
            }
        }
    }
}
