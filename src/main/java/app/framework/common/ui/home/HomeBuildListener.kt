package app.framework.common.ui.home

import com.airbnb.epoxy.j_2
import com.airbnb.epoxy.o0_2

class HomeBuildListener(
    private val homeFragment: HomeFragment
) : o0_2 {
    override fun a(result: j_2) {
        with(homeFragment) {
            // The runnable is posted 200 ms after each build, and only while the fragment is
            // attached and visible.
            if (!isDetached && isVisible) {
                binding.recyclerView.postDelayed(runnable.value, 200)
            }
        }
    }
}
