/*
 * Forwards Play install-state updates to an InAppUpdateLifecycle. It calls onUpdateDownloaded
 * whenever the status is 11, the same status updateApp checks.
 */
package group.deny.common

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

class InstallStateHandler(private val lifecycle: InAppUpdateLifecycle) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == 11) {
            lifecycle.onUpdateDownloaded()
        }
    }
}
