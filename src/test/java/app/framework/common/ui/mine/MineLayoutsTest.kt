/*
 * Inflates each mine-tab, settings and feedback layout under the app theme and binds it, so a
 * binding that expects a view its layout lacks makes the test fail. Only the mine tab's header is
 * checked further, by one nested view's id.
 */
package app.framework.common.ui.mine

import android.view.LayoutInflater
import app.binding.AboutFragBinding
import app.binding.CommonTwoDialogBinding
import app.binding.DialogRatingBinding
import app.binding.FeedBackListBinding
import app.binding.SubmitFeedBackBinding
import app.binding.MineFragmentBinding
import app.binding.ReadingPreferenceBinding
import app.binding.SettingsFragBinding
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The mine tab's, settings' and feedback's bindings find every view they hold in their layouts. */
@RunWith(RobolectricTestRunner::class)
class MineLayoutsTest {

    @Test
    fun bindingsBindTheirLayouts() {
        val context = RuntimeEnvironment.getApplication()
        // The theme is set before any inflation, so the layouts' theme attributes can resolve from
        // the application context.
        context.setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent; the detached views are enough for the binding to find its
        // children by id.
        val mine = MineFragmentBinding.bind(inflater.inflate(R.layout.mine_frag, null))
        // Reaching rechargeTips through headerView checks that the nested header binding is bound
        // to the right view.
        assertEquals(R.id.recharge_tips, mine.headerView.rechargeTips.id)
        SettingsFragBinding.bind(inflater.inflate(R.layout.settings_frag, null))
        AboutFragBinding.bind(inflater.inflate(R.layout.about_frag, null))
        ReadingPreferenceBinding.bind(inflater.inflate(R.layout.reading_preference, null))
        CommonTwoDialogBinding.bind(inflater.inflate(R.layout.common_two_dialog, null))
        DialogRatingBinding.bind(inflater.inflate(R.layout.dialog_rating, null))
        SubmitFeedBackBinding.bind(inflater.inflate(R.layout.submit_feed_back, null))
        FeedBackListBinding.bind(inflater.inflate(R.layout.feed_back_list, null))
    }
}
