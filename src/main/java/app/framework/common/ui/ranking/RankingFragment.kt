package app.framework.common.ui.ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RankingFragBinding
import app.bookstore.model.TitleInfo
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.TaggedClickListener
import app.framework.common.ui.feedback.submit.MixedClickListener
import app.framework.common.ui.home.BookClickListener
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.ranking.adapter.RankingTabAdapter
import app.framework.common.widgets.DefaultStateHelper
import com.elritix.domain.model.RankingTab
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/**
 * The ranking page: the ranking tabs down the left, the books of the tab's picked list on the
 * right. [keyword] holds the id of the list shown.
 */
class RankingFragment : BaseFragment<RankingFragBinding>() {

    val viewModel by lazy {
        ViewModelProvider(this, RankingViewModel.Factory()).get(RankingViewModel::class.java)
    }
    val mRankingTabAdapter = RankingTabAdapter()
    val mController = RankingController().also { it.listener = BookClickListener(this, "ranking") }
    val keyword = MutableLiveData("")
    /** The tab and its list shown, kept by the view model so that a turn shows them again. */
    var tabPosition: Int
        get() = viewModel.tabPosition
        set(value) { viewModel.tabPosition = value }
    var selectPosition: Int
        get() = viewModel.selectPosition
        set(value) { viewModel.selectPosition = value }

    /** The lists of each tab visited, by tab position. */
    val mRankingSelectMap = HashMap<Int, List<RankingTab.RankingSelect>>()
    lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RankingFragBinding =
        RankingFragBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(TaggedClickListener(this, 9))
        mStateHelper = DefaultStateHelper(binding.rankingState).bindLifecycle(viewLifecycleOwner)
        mStateHelper.setEmptyState(0, getString(R.string.store_empty))
        mStateHelper.setErrorState(getString(R.string.store_load_failed)) {
            mStateHelper.showLoading()
            viewModel.refresh(keyword.value as String)
        }
        binding.rankingTabList.layoutManager = LinearLayoutManager(requireContext())
        binding.rankingTabList.adapter = mRankingTabAdapter
        mRankingTabAdapter.setOnItemClickListener(MixedClickListener(this, 0))
        val manager = GridLayoutManager(requireContext(), HomeController.SPAN_COUNT)
        manager.spanSizeLookup = mController.spanSizeLookup
        binding.rankingList.layoutManager = manager
        binding.rankingList.setController(mController)
        mController.switchListener = { switchTab(1) }
        mStateHelper.showLoading()

        addDisposable(viewModel.tabsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            val tabs = it.data.orEmpty()
            when {
                it.state is LoadState.Failure -> mStateHelper.showError()
                tabs.isEmpty() -> mStateHelper.showEmpty()
                else -> {
                    mRankingTabAdapter.selectedPosition = tabPosition
                    mRankingTabAdapter.setNewData(tabs)
                    showTab()
                }
            }
        })
        addDisposable(viewModel.booksSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it.state) {
                // A list without books keeps its title, whose subtitle moves on to the tab's other lists.
                is LoadState.Success, is LoadState.Empty -> {
                    mController.setBooks(keyword.value.orEmpty(), it.data?.list.orEmpty())
                    mStateHelper.showContent()
                }
                else -> mStateHelper.showError()
            }
        })
    }

    /** Shows the title of the tab at [tabPosition] and loads its picked list from page 1. */
    private fun showTab() {
        val tab = mRankingTabAdapter.data[tabPosition]
        val selects = mRankingSelectMap.getOrPut(tabPosition) { tab.rankingSelectList }
        mController.setRightTitleView(
            TitleInfo(tab.rankTypeTitle, if (selects.size > 1) selects[selectPosition].rankTitle else "")
        )
        loadRankingList(1)
    }

    /** Moves [step] lists on within the tab (around to its first) and loads the list reached. */
    fun switchTab(step: Int) {
        val selects = mRankingSelectMap[tabPosition].orEmpty()
        if (selects.size < 2) return
        selectPosition = (selectPosition + step) % selects.size
        showTab()
    }

    fun loadRankingList(page: Int) {
        val rankId = mRankingSelectMap[tabPosition]?.getOrNull(selectPosition)?.rankId.orEmpty()
        keyword.value = rankId
        mStateHelper.showLoading()
        viewModel.loadRankingBooks(rankId, page)
    }

    companion object
}
