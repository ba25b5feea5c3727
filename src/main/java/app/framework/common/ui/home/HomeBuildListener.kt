/*
 * After each Epoxy model build, posts the fragment's runnable to the recycler view 200 ms later,
 * but only while the fragment is attached and visible.
 */
package app.framework.common.ui.home

import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener

class HomeBuildListener(
    private val homeFragment: HomeFragment
) : OnModelBuildFinishedListener {
    override fun onModelBuildFinished(result: DiffResult) {
        with(homeFragment) {
            if (!isDetached && isVisible) {
                binding.recyclerView.postDelayed(runnable.value, 200)
            }
        }
    }
}
