/*
 * After every Epoxy model build, if the fragment is not detached and is visible, posts the
 * fragment's runnable on contentView 200 ms later. binding must be non-null at that point.
 */
package app.framework.common.ui.exclusive

import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener

class ExclusiveVisibilityListener(val fragment: ExclusiveFragment) : OnModelBuildFinishedListener {
    override fun onModelBuildFinished(result: DiffResult) {
        if (!fragment.isDetached && fragment.isVisible) {
            fragment.binding!!.contentView.postDelayed(fragment.runnable, 200L)
        }
    }
}
