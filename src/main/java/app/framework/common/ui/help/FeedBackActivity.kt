package app.framework.common.ui.help

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import app.binding.FeedbackActivityBinding
import app.framework.common.BaseActivity
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher
import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import app.framework.common.ui.feedback.submit.SubmitFeedBackActivity
import app.framework.common.ui.feedback.user.UserFeedBackFragment
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Help center: write a feedback, or open "my feedback" (the list and its threads) in the container.
 */
class FeedBackActivity : BaseActivity() {

    lateinit var binding: FeedbackActivityBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FeedbackActivityBinding.bind(layoutInflater.inflate(R.layout.feedback_activity, null))
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener(ClickDispatchListener(this, 5))
        binding.feedbackAction.setOnClickListener(SwitchClickListener(this, 5))
        binding.feedbackActionMine.setOnClickListener(SwitchClickListener(this, 5))
    }

    /** My feedback's own back arrow finishes its host: shown here, it goes back to the help center. */
    override fun finishAfterTransition() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else super.finishAfterTransition()
    }

    companion object {
        @JvmStatic
        fun handleClick(activity: FeedBackActivity, view: View?) {
            when (view?.id) {
                R.id.feedback_action -> {
                    // With my feedback shown below, the form starts through it, as its own toolbar item does (request 100),
                    // which reloads the list on return.
                    val mine = activity.supportFragmentManager.findFragmentByTag("UserFeedBackFragment")
                    if (mine != null) ClickDispatcher(mine, ClickDispatcher.ACTION_USER_FEEDBACK_FULL_SUBMIT_FEEDBACK).onClick(view)
                    else activity.startActivity(Intent(activity, SubmitFeedBackActivity::class.java))
                }
                // Shown already, my feedback is not put over itself again.
                R.id.feedback_action_mine -> if (activity.supportFragmentManager.findFragmentByTag("UserFeedBackFragment") == null) activity.supportFragmentManager.commit {
                    replace(R.id.container, UserFeedBackFragment(), "UserFeedBackFragment")
                    addToBackStack(null)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
