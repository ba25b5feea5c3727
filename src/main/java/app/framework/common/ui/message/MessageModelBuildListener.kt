package app.framework.common.ui.message

import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener

/** Once the list's first models are built, checks which rows are seen (the fragment's runnable). */
class MessageModelBuildListener(private val fragment: NotificationFragment) : OnModelBuildFinishedListener {
    override fun onModelBuildFinished(result: DiffResult) {
        fragment.viewBinding?.messageList?.post(fragment.runnable)
    }
}
