/*
 * Shows the view model's activity pages in a quick adapter. Each emission of activities either
 * replaces the list, when the page was loaded from an empty id, or is appended to it. The page's
 * next id becomes the cursor that load-more continues from. A state helper switches between
 * loading, content, empty and error. Pull-to-refresh and load-more reach the fragment through
 * listener objects that hold it.
 */
package app.framework.common.ui.activitycenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerRefreshBinding
import app.bookstore.model.ActivityEvent
import app.framework.common.BaseFragment
import app.framework.common.widgets.DefaultStateHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import image.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The activity center: the server's events, newest first, a page at a time. An event that is over
 * (status 2) says so when tapped; any other opens its link.
 */
class ActivityCenterFragment : BaseFragment<RecyclerRefreshBinding>() {

    val viewModel: ActivityCenterViewModel by viewModels { ActivityCenterViewModel.Factory() }
    val refreshViewModel: ActivityCenterViewModel
        get() = viewModel
    lateinit var mStateHelper: DefaultStateHelper
    /**
     * Set from each successful page's next; an empty value after a load means paging has ended.
     */
    private var nextId = ""

    /** The next page's id (empty: the first page). */
    val pageOffset: String get() = nextId

    val mAdapter = object : BaseQuickAdapter<ActivityEvent, BaseViewHolder>(R.layout.item_activity_center, mutableListOf()) {
        // Formats whole days only, in the device locale current when the adapter is made.
        private val dates = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        override fun convert(helper: BaseViewHolder, item: ActivityEvent) {
            // Event times are in seconds, so each is multiplied by 1000 for Date; the over label
            // shows only when status is 2.
            helper.setText(R.id.item_event_name, item.title)
                .setText(R.id.item_event_desc, item.desc)
                .setText(R.id.item_event_time, "${dates.format(Date(item.startTime * 1000))} - ${dates.format(Date(item.endTime * 1000))}")
                .setGone(R.id.item_event_over, item.status == 2)
            val cover = helper.getView<android.widget.ImageView>(R.id.item_event_cover)
            // The banner placeholder shows until the event image has loaded.
            ImageLoader.with(cover).load(item.image).placeholder(R.drawable.banner_placeholder).into(cover)
        }
    }

    /**
     * Binds the rewards_refresh_list layout, which supplies the toolbar, refresh layout, list and
     * status layout used below.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerRefreshBinding =
        RecyclerRefreshBinding.bind(inflater.inflate(R.layout.rewards_refresh_list, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.toolbar.setTitle(R.string.activity_center_title)
        mBinding.toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mBinding.recyclerView.addItemDecoration(SpacingItemDecoration())
        mBinding.recyclerView.adapter = mAdapter
        mBinding.recyclerView.addOnItemTouchListener(ActivityItemClickListener(this))
        // Load-more events reach this fragment through a tagged listener with tag 1.
        mAdapter.setOnLoadMoreListener(app.framework.common.TaggedListener(this, 1), mBinding.recyclerView)
        mBinding.refreshLayout.setOnRefreshListener(RefreshActionListener(this, 0))
        mStateHelper = DefaultStateHelper(mBinding.statusLayout).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(0, getString(R.string.activity_center_empty))
            // Retry shows loading again and reloads from the first page.
            setErrorState(getString(R.string.something_went_wrong)) {
                showLoading()
                viewModel.loadData("")
            }
            // Loading stays on screen until the first emission reaches the subscriber below.
            showLoading()
        }
        addDisposable(viewModel.activities.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Every emission ends the refresh spinner, even one that carries no page.
            mBinding.refreshLayout.isRefreshing = false
            // An emission without a page is ignored past this point.
            val page = it.data ?: return@subscribe
            when (it.state) {
                LoadState.Success -> {
                    // An empty from marks a first-page load, which replaces the list; any other
                    // from appends to it.
                    if (page.from.isEmpty()) mAdapter.setNewData(page.events.toMutableList()) else mAdapter.addData(page.events)
                    nextId = page.next
                    // With an empty next, loadMoreEnd stops paging; with a non-empty one,
                    // loadMoreComplete allows another load.
                    if (nextId.isEmpty()) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
                    mStateHelper.showContent()
                }
                // Any state other than Success or Empty shows the full error only for a first
                // page; a later page fails just the load-more footer.
                LoadState.Empty -> mStateHelper.showEmpty()
                else -> if (page.from.isEmpty()) mStateHelper.showError() else mAdapter.loadMoreFail()
            }
        })
        // Made anew (the phone turned), the kept view model holds only its last page: the list is read again.
        if (savedInstanceState != null || !viewModel.activities.hasValue()) viewModel.loadData("")
    }
}
