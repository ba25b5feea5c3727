/*
 * Maps a Google login flag to a successful Resource that pairs the flag with "google".
 */
package app.framework.common.ui.login

import state.LoadState
import state.Resource

internal object DoGoogleLoginDisposable1 : (Boolean) -> Resource<Pair<Boolean, String>> {
    override fun invoke(it: Boolean): Resource<Pair<Boolean, String>> {
        return Resource(LoadState.Success, Pair(it, "google"))
    }
}
