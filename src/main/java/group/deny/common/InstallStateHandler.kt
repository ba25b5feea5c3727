package group.deny.common

import com.google.android.play.core.install.InstallState
import y7.a_2

class InstallStateHandler(private val lifecycle: InAppUpdateLifecycle) : a_2<InstallState> {
    override fun a(state: InstallState) {
        // All other install states are ignored.
        if (state.c() == 11) {
            lifecycle.onUpdateDownloaded()
        }
    }
}
