package app.framework.common.ui.feedback.submit

import android.os.Bundle
import androidx.fragment.app.commit
import app.framework.common.BaseActivity

/**
 * Hosts [SubmitFeedBackFragment]; its extras (reply, feed_id, feed_type) become the fragment's
 * arguments. A sent feedback finishes with RESULT_OK.
 */
class SubmitFeedBackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(android.R.id.content, SubmitFeedBackFragment().apply { arguments = intent.extras }, "SubmitFeedBackFragment")
            }
        }
    }
}
