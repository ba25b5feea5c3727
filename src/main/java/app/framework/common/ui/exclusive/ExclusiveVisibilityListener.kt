package app.framework.common.ui.exclusive

import com.airbnb.epoxy.j_2
import com.airbnb.epoxy.o0_2

class ExclusiveVisibilityListener(val fragment: ExclusiveFragment) : o0_2 {
    override fun a(result: j_2) {
        if (!fragment.isDetached && fragment.isVisible) {
            // Throws if binding is null. The runnable is posted 200 ms later, and only while the
            // fragment is attached and visible.
            fragment.binding!!.contentView.postDelayed(fragment.runnable, 200L)
        }
    }
}
