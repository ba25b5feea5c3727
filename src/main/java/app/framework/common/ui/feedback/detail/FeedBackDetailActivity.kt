package app.framework.common.ui.feedback.detail

import android.os.Bundle
import androidx.fragment.app.commit
import app.framework.common.BaseActivity

/**
 * Hosts [FeedBackDetailFragment], the thread of one feedback; its extra feed_id becomes the
 * fragment's argument. Opened from a row of the user's feedbacks.
 */
class FeedBackDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(android.R.id.content, FeedBackDetailFragment().apply { arguments = intent.extras }, "FeedBackDetailFragment")
            }
        }
    }
}
