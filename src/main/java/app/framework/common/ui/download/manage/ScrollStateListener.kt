package app.framework.common.ui.download.manage

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** Holds the cover loads back while the download list flings and resumes them when it rests. */
class ScrollStateListener(private val fragment: ChapterDownloadManageFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!fragment.isAdded) return
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(fragment).pauseRequests()
        } else {
            Glide.with(fragment).resumeRequests()
        }
    }
}
