/*
 * Maps a LINE login flag to a successful Resource that pairs the flag with "line".
 */
package app.framework.common.ui.login

import state.LoadState
import state.Resource

internal object DoLineLoginDisposable1 : (Boolean) -> Resource<Pair<Boolean, String>> {
    override fun invoke(it: Boolean): Resource<Pair<Boolean, String>> {
        return Resource(LoadState.Success, Pair(it, "line"))
    }
}
