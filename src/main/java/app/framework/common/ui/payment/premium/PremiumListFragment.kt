/*
 * Shows the voucher grants one page at a time, reading them from a fragment-scoped view model.
 * Each request goes through load, which records its offset in requested and then asks the view
 * model. Answers come back on the main thread through premiumListSubject. The handler reads
 * requested to decide whether a page replaces the list or appends to it, and whether an empty or
 * failed answer fills the whole screen or only the load-more footer.
 */
package app.framework.common.ui.payment.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PremiumListBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.mine.CompositeClickListener
import app.framework.common.ui.payment.premium.adapter.PremiumListAdapter
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState as ResourceState
import util.Errors

/**
 * The vouchers history (premium log), paged: a pull refreshes it from the first grant, the end of
 * the list loads the grants after those shown.
 */
class PremiumListFragment : BaseFragment<PremiumListBinding>() {

    /**
     * Created on first use with its own Factory and kept for this fragment, so it outlives a
     * rotation.
     */
    val mViewModel: PremiumViewModel by lazy {
        ViewModelProvider(this, PremiumViewModel.Factory()).get(PremiumViewModel::class.java)
    }

    /**
     * The number of rows it holds is the offset of the next page.
     */
    val mAdapter = PremiumListAdapter()

    /**
     * Set in onViewCreated before the subscription below, whose callbacks use it; reading it
     * earlier throws.
     */
    lateinit var mStateHelper: DefaultStateHelper

    /** The offset of the page asked for last: 0 replaces the list, any other appends to it. */
    private var requested = 0

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PremiumListBinding =
        PremiumListBinding.bind(inflater.inflate(R.layout.premium_list, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = getString(R.string.premium_list_title)
        binding.toolbar.setNavigationOnClickListener { ActivityCompat.finishAfterTransition(requireActivity()) }
        binding.premiumListView.layoutManager = LinearLayoutManager(requireContext())
        binding.premiumListView.addItemDecoration(PremiumItemDecoration())
        mAdapter.bindToRecyclerView(binding.premiumListView)
        // The next offset is the number of grants already shown: with 20 rows, load(20) runs and
        // its answer is appended.
        mAdapter.setOnLoadMoreListener({ load(mAdapter.data.size) }, binding.premiumListView)
        mAdapter.setOnItemChildClickListener(CompositeClickListener(this, 0))
        binding.premiumListRefresh.setScollUpChild(binding.premiumListView)
        // A pull asks for offset 0, so its answer replaces the list.
        binding.premiumListRefresh.setOnRefreshListener { load(0) }

        mStateHelper = DefaultStateHelper(binding.premiumListStatus).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(R.drawable.pic_nocontent, getString(R.string.there_is_nothing))
            // The retry shows the loader at once, then reads from the first grant again.
            setErrorState(getString(R.string.something_went_wrong)) {
                mStateHelper.showLoading()
                load(0)
            }
        }

        // Made anew (the phone turned), the kept view model holds only its last page: the list is read again.
        if (savedInstanceState != null) load(0)
        // Pulls and load-more share this one stream, so every answer stops the refresh spinner
        // first.
        disposables.add(mViewModel.premiumListSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe {
            binding.premiumListRefresh.isRefreshing = false
            when (val state = it.state) {
                ResourceState.Success -> {
                    mStateHelper.showContent()
                    // With requested 0 the page replaces the rows, and with 20 it is appended;
                    // null data counts as an empty page.
                    if (requested == 0) mAdapter.setNewData(it.data.orEmpty()) else mAdapter.addData(it.data.orEmpty())
                    mAdapter.loadMoreComplete()
                }
                // An empty first page shows the empty state. An empty later page ends load-more,
                // so the footer stops asking.
                ResourceState.Empty -> if (requested == 0) mStateHelper.showEmpty() else mAdapter.loadMoreEnd()
                // A next page that failed keeps the grants listed; its footer asks again.
                is ResourceState.Error -> if (requested != 0) mAdapter.loadMoreFail() else {
                    // The message is built from the error's desc and code.
                    mStateHelper.setErrorMessage(Errors.errorMessage(requireContext(), state.desc, state.code))
                    mStateHelper.showError()
                }
                else -> {}
            }
        })
    }

    private fun load(offset: Int) {
        // Recorded before the request, because the answer's handler reads it to tell a first page
        // from a next one.
        requested = offset
        mViewModel.requestPremiumList(offset)
    }

    companion object {
        const val defaultFlag = 0
    }
}
