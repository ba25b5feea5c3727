/*
 * Handles taps in the activity-center list by looking up the tapped item in the fragment's adapter
 * and then either warning that it is over or routing its url.
 */
package app.framework.common.ui.activitycenter

import android.content.Intent
import android.view.View
import app.framework.common.ui.login.LoginActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.novelwolf.app.R
import app.ui.navigation.UrlRouter
import util.ToastUtil

class ActivityItemClickListener(
    private val fragment: ActivityCenterFragment
) : OnItemClickListener() {

    override fun onSimpleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The position indexes the fragment's adapter data, not the adapter passed in, so both
        // must hold the same list.
        val item = fragment.mAdapter.data[position]
        // An item with status 2 only gets the activity-is-over message and nothing is opened.
        if (item.status == 2) {
            ToastUtil.show(
                fragment.requireContext(),
                fragment.getString(R.string.activity_is_over)
            )
        } else if (!UrlRouter().openUrl(fragment.requireContext(), item.url, "event_center")) {
            // Reached only when openUrl returns false; the result comes back to the fragment under
            // request code 100.
            val loginIntent = Intent(fragment.requireContext(), LoginActivity::class.java)
            fragment.startActivityForResult(loginIntent, 100)
        }
    }
}
